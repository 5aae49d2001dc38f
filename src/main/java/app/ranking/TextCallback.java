/*
 * Routes a message callback to its owning ranking scene according to a kind fixed at construction.
 * Kinds 0 and 1 request the ranking, kind 2 sets the scene's pendingEnter, and every other kind
 * treats the message as the ranking response and either parses it or flags the scene as having no
 * data.
 */
package app.ranking;

import app.reader.AppState;
import app.reader.MessageListener;

public final class TextCallback implements MessageListener {

    public final int kind;
    public final RankingScene owner;

    public TextCallback(RankingScene owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onMessage(String message) {
        // Kinds 0 and 1 behave the same: play the cursor sound, then request the ranking.
        switch (kind) {
            case 0:
                AppState.reader.markKeyDirty("cursor");
                RankingScene.requestRanking(owner);
                break;
            case 1:
                AppState.reader.markKeyDirty("cursor");
                RankingScene.requestRanking(owner);
                break;
            case 2:
                owner.pendingEnter = 9;
                break;
            default:
                // no response: mark the scene as empty
                if (message == null) {
                    owner.noData = true;
                    owner.setState(2);
                } else {
                    // Any non-null message, even an empty one, goes to parseRankingData.
                    owner.parseRankingData(message);
                }
        }
    }

}
