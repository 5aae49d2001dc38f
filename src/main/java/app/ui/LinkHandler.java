/*
 * Opens one fixed link, chosen by index, whenever a message arrives; the message text itself is
 * ignored. Index 1 builds its link from the owning dialog's translationAppId.
 */
package app.ui;

import app.reader.AppUtil;
import app.reader.GameSurfaceView;
import app.reader.MessageListener;
import app.scene.GameScene;

/**
 * MessageListener実装
 */
public final class LinkHandler implements MessageListener {
	public final int index;
	public final HelpDialog owner;
	public final GameScene app;

	public LinkHandler(final HelpDialog parent, final GameScene scene, final int index){
		this.index = index;
		this.owner = parent;
		this.app = scene;
	}

	@Override
	public void onMessage(final String message) {
		switch (index){
		case 0:
			AppUtil.openLink(app.getMaterialListUrl());
			break;
		case 1:
			AppUtil.openLink(GameSurfaceView.buildTranslationUrl(owner.translationAppId));
			break;
		case 2:
			AppUtil.openLink(app.getGameListUrl());
			break;
		case 3:
			AppUtil.openLink(app.getFaqUrl());
			break;
		case 4:
			AppUtil.openLink(app.getPrivacyPolicyUrl());
			break;
		case 5:
			AppUtil.openLink(app.getSupportMeUrl());
			break;
		// Any index outside 0 to 5 sends an error report instead of opening a link.
		default:	// error_report
			app.sendErrorReport();
			break;
		}
	}
}
