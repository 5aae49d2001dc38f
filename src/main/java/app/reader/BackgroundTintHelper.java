/*
 * Keeps a view's background tint in step with its background and, separately, posts text or form
 * data to an HTTP endpoint, both through the same reused fields. For tinting, loadFromAttributes,
 * setBackgroundResId and the setSupport methods store tints and then call
 * applySupportBackgroundTint, which chooses between the view's compatibility tint, the support
 * tint and the resource tint. For HTTP, setUrl splits an address into the fields, then sendText or
 * sendFormRequest posts to it, returns the last response line and passes it to the listener held
 * in tmpTint. The status lookups map integer codes to string resources.
 */
package app.reader;

import resources.AppResources;
import content.TypedArrayWrapper;
import common.FormParams;
import ui.compat.ViewCompat;
import ui.compat.ViewStyleHelper;
import styleable.StyleableIds;
import logging.Log2;
import app.text.AppCompatDrawableManager;
import app.text.PorterDuffParser;
import app.text.TintInfo;
import jp.ne.valrevex.android.game.trampoline.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Serves two roles: background tinting of a view, and a small HTTP client.
 * Each field holds the state of whichever role the instance is used for.
 */
public final class BackgroundTintHelper {
   // Drawable manager, or the host name of the URL.
   public Object host;
   // The tinted view, or the protocol of the URL.
   public Object view;
   // Tint set through the support API, or the request charset.
   public Object supportTint;
   // Tint loaded from the background resource, or the path of the URL.
   public Object backgroundTint;
   // Background resource id, or the port of the URL.
   public int resId;
   // Scratch tint, or the listener for responses.
   public Object tmpTint;
   
   /**
    * Fetches the shared drawable manager under the class lock, so concurrent callers check
    * INSTANCE and preload one at a time; resId -1 means no background resource.
    */
   public BackgroundTintHelper(final View view) {
      this.resId = -1;
      this.view = view;
      final AppCompatDrawableManager drawableManager;
      synchronized (AppCompatDrawableManager.class) {
         if (AppCompatDrawableManager.INSTANCE == null) {
            AppCompatDrawableManager.preload();
         }
         drawableManager = AppCompatDrawableManager.INSTANCE;
      }
      this.host = drawableManager;
   }
   
   /**
    * HTTP role: the request charset starts as UTF-8. setUrl must run before either send method,
    * because both cast and use host, protocol and path.
    */
   public BackgroundTintHelper() {
      this.supportTint = "UTF-8";
   }
   
   /**
    * Reads the string from the resources held by ActivityHolder.instance; each code listed in the
    * cases has its own message, and any other code gives an empty string.
    */
   public static String getStatusMessage(final int code) {
      final AppResources appResources = ActivityHolder.instance;
      switch (code) {
         default: {
            return "";
         }
         case -10: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m10);
         }
         case -9: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m9);
         }
         case -8: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m8);
         }
         case -7: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m7);
         }
         case -6: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m6);
         }
         case -5: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m5);
         }
         case -4: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m4);
         }
         case -3: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m3);
         }
         case -2: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m2);
         }
         case -1: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m1);
         }
         case 0: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_0);
         }
         case -55: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m55);
         }
         case -54: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m54);
         }
         case -53: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m53);
         }
         case -52: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m52);
         }
         case -51: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m51);
         }
         case -50: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m50);
         }
         case -80: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m80);
         }
         case -81: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m81);
         }
         case -82: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m82);
         }
         case -83: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m83);
         }
         case -98: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m98);
         }
         case -99: {
            return ((Resources) appResources.resources).getString(R.string.status_msg_m99);
         }
      }
   }
   
   /**
    * Accepts the same codes as getStatusMessage and returns the matching hint string, or an empty
    * string for any code not listed.
    */
   public static String getStatusHint(final int code) {
      final AppResources appResources = ActivityHolder.instance;
      switch (code) {
         default: {
            return "";
         }
         case -10: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m10);
         }
         case -9: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m9);
         }
         case -8: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m8);
         }
         case -7: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m7);
         }
         case -6: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m6);
         }
         case -5: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m5);
         }
         case -4: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m4);
         }
         case -3: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m3);
         }
         case -2: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m2);
         }
         case -1: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m1);
         }
         case 0: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_0);
         }
         case -55: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m55);
         }
         case -54: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m54);
         }
         case -53: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m53);
         }
         case -52: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m52);
         }
         case -51: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m51);
         }
         case -50: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m50);
         }
         case -80: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m80);
         }
         case -81: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m81);
         }
         case -82: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m82);
         }
         case -83: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m83);
         }
         case -98: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m98);
         }
         case -99: {
            return ((Resources) appResources.resources).getString(R.string.status_hint_m99);
         }
      }
   }
   
   /**
    * Does nothing without a background. When a resource tint exists, a tint list or mode set on
    * the view through ViewCompat comes first and is copied into tmpTint; otherwise the support
    * tint wins over the resource tint.
    */
   public void applySupportBackgroundTint() {
      final View view = (View)this.view;
      final Drawable background = view.getBackground();
      if (background != null) {
         final TintInfo resourceTint = (TintInfo)this.backgroundTint;
         if (resourceTint != null) {
            // tmpTint is created once and cleared on every call, so no tint from an earlier call
            // carries into this one.
            if (this.tmpTint == null) {
               this.tmpTint = new TintInfo();
            }
            final TintInfo tmpTint = (TintInfo)this.tmpTint;
            tmpTint.mTintList = null;
            tmpTint.mHasTintList = false;
            tmpTint.mTintMode = null;
            tmpTint.mHasTintMode = false;
            final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
            if (tintList != null) {
               tmpTint.mHasTintList = true;
               tmpTint.mTintList = tintList;
            }
            final PorterDuff.Mode tintMode = ViewCompat.getBackgroundTintMode(view);
            if (tintMode != null) {
               tmpTint.mHasTintMode = true;
               tmpTint.mTintMode = tintMode;
            }
            if (tmpTint.mHasTintList || tmpTint.mHasTintMode) {
               AppCompatDrawableManager.tintDrawable(background, tmpTint, view.getDrawableState());
               return;
            }
         }
         if (this.supportTint != null) {
            final TintInfo tintInfo = (TintInfo)this.supportTint;
            AppCompatDrawableManager.tintDrawable(background, tintInfo, view.getDrawableState());
         }
         else if (this.backgroundTint != null) {
            final TintInfo tintInfo2 = (TintInfo)this.backgroundTint;
            AppCompatDrawableManager.tintDrawable(background, tintInfo2, view.getDrawableState());
         }
      }
   }
   
   /**
    * Posts text as text/plain and returns the last line of the response, or null on failure. The
    * same value goes to the listener in tmpTint, so a listener sees null both for a failed request
    * and for an empty response.
    */
   public String sendText(final String text) {
      final String host = (String)this.host;
      final String protocol = (String)this.view;
      final int port = this.resId;
      final String path = (String)this.backgroundTint;
      final String charset = (String)this.supportTint;
      PrintWriter out = null;
      BufferedReader in = null;
      try {
         final URL url = new URL(protocol, host, port, path);
         url.openConnection();
         final URLConnection urlConnection;
         if (protocol.startsWith("https")) {
            urlConnection = (HttpsURLConnection) url.openConnection();
         }
         else {
            urlConnection = (HttpURLConnection) url.openConnection();
         }
         // Enabling output makes HttpURLConnection send the body with POST once the output stream
         // is used.
         urlConnection.setDoOutput(true);
         urlConnection.setDoInput(true);
         urlConnection.setUseCaches(false);
         urlConnection.setRequestProperty("Content-type", "text/plain");
         // With a null charset the writer uses the platform default encoding; the response is read
         // as UTF-8 in both cases.
         if (charset == null) {
            out = new PrintWriter(urlConnection.getOutputStream());
         }
         else {
            out = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), charset));
         }
         out.print(text);
         out.flush();
         // The writer is closed and cleared before reading, so the finally block does not close it
         // again.
         out.close();
         out = null;
         in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
         // The response is the last line the server sends.
         String lastLine = null;
         // A failure while reading is logged, and the last line read before it is still returned.
         try {
            String line;
            while ((line = in.readLine()) != null) {
               lastLine = line;
            }
            in.close();
            in = null;
         }
         catch (Exception ex) {
            Log2.error("Error occurred while connecting URL and read lines.");
         }
         final MessageListener listener = (MessageListener)this.tmpTint;
         if (listener != null) {
            listener.onMessage(lastLine);
         }
         return lastLine;
      }
      catch (Exception ex) {
         Log2.error("Error occurred while connecting URL.");
         final MessageListener listener = (MessageListener)this.tmpTint;
         if (listener != null) {
            listener.onMessage(null);
         }
         return null;
      }
      finally {
         // Closes whichever stream is still open after an error; streams closed on the normal path
         // are already null.
         if (in != null) {
            try {
               in.close();
            }
            catch (IOException ex2) {}
         }
         if (out != null) {
            out.close();
         }
      }
   }
   
   /**
    * Posts formParams as an url-encoded POST body and returns the last response line, or null on
    * any failure, also passing the result to the listener. Values are looked up in formParams.map
    * by each key's string form and must be strings.
    */
   public String sendFormRequest(final FormParams formParams) {
      final String host = (String)this.host;
      final String protocol = (String)this.view;
      final int port = this.resId;
      final String path = (String)this.backgroundTint;
      OutputStream outputStream = null;
      BufferedReader in = null;
      try {
         // Builds the url-encoded form body.
         final StringBuffer buffer = new StringBuffer();
         // Keys are joined with & and appended as given; only values are encoded. Keys name and
         // msg with values Al and hi there give name=Al&msg=hi+there.
         final Object[] keys = formParams.keys();
         for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
               buffer.append("&");
            }
            buffer.append(keys[i]);
            buffer.append("=");
            final String key = keys[i].toString();
            buffer.append(URLEncoder.encode((String) ((Map) formParams.map).get(key), "UTF-8"));
         }
         final URL url = new URL(protocol, host, port, path);
         final HttpURLConnection connection;
         if (protocol.startsWith("https")) {
            connection = (HttpsURLConnection) url.openConnection();
         }
         else {
            connection = (HttpURLConnection) url.openConnection();
         }
         connection.setRequestMethod("POST");
         outputStream = connection.getOutputStream();
         // getBytes encodes the body with the platform default charset.
         outputStream.write(buffer.toString().getBytes());
         in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
         // The response is the last line the server sends.
         String lastLine = null;
         try {
            String line;
            while ((line = in.readLine()) != null) {
               lastLine = line;
            }
            in.close();
            in = null;
         }
         catch (Exception ex) {
            Log2.error("Error occurred while connecting URL (post) and read lines.");
         }
         final MessageListener listener = (MessageListener)this.tmpTint;
         if (listener != null) {
            listener.onMessage(lastLine);
         }
         return lastLine;
      }
      catch (Exception ex) {
         Log2.error("Error occurred while connecting URL (post).");
         final MessageListener listener = (MessageListener)this.tmpTint;
         if (listener != null) {
            listener.onMessage(null);
         }
         return null;
      }
      finally {
         if (in != null) {
            try {
               in.close();
            }
            catch (IOException ex2) {}
         }
         if (outputStream != null) {
            try {
               outputStream.close();
            }
            catch (IOException ex2) {}
         }
      }
   }
   
   /**
    * Returns the support tint's list, or null when neither a support list nor a support mode has
    * been set.
    */
   public ColorStateList getSupportBackgroundTintList() {
      final TintInfo supportTint = (TintInfo)this.supportTint;
      ColorStateList mTintList;
      if (supportTint != null) {
         mTintList = supportTint.mTintList;
      }
      else {
         mTintList = null;
      }
      return mTintList;
   }
   
   public PorterDuff.Mode getSupportBackgroundTintMode() {
      final TintInfo supportTint = (TintInfo)this.supportTint;
      PorterDuff.Mode mTintMode;
      if (supportTint != null) {
         mTintMode = supportTint.mTintMode;
      }
      else {
         mTintMode = null;
      }
      return mTintMode;
   }
   
   /**
    * Index 0 of the styleable holds the background resource, 1 a tint list and 2 a tint mode, each
    * applied only when present. The resource's tint becomes the resource tint, while 1 and 2 go
    * onto the view through ViewCompat. The wrapper is recycled in the finally block even if a read
    * throws.
    */
   public void loadFromAttributes(final AttributeSet set, final int defStyleAttr) {
      final View view = (View)this.view;
      final Context context = view.getContext();
      final int[] attrs = StyleableIds.viewBackgroundHelper;
      final TypedArrayWrapper wrapper = TypedArrayWrapper.obtainStyledAttributes(context, set, attrs, defStyleAttr, 0);
      final TypedArray typedArray = (TypedArray)wrapper.typedArray;
      ViewStyleHelper.saveAttributeDataForStyleable(view, context, attrs, set, typedArray, defStyleAttr);
      try {
         if (typedArray.hasValue(0)) {
            // A present value that is not a resource reference gives -1.
            this.resId = typedArray.getResourceId(0, -1);
            final AppCompatDrawableManager drawableManager = (AppCompatDrawableManager)this.host;
            final Context viewContext = view.getContext();
            final int resId = this.resId;
            ColorStateList tintList = null;
            // Uses the same manager lock as setBackgroundResId around tint lookups, and as there a
            // null manager gives no resource tint.
            if (drawableManager != null) {
               synchronized (drawableManager) {
                  tintList = drawableManager.mResourceManager.getTintList(viewContext, resId);
               }
            }
            if (tintList != null) {
               this.setInternalBackgroundTint(tintList);
            }
         }
         if (typedArray.hasValue(1)) {
            ViewCompat.setBackgroundTintList(view, wrapper.getColorStateList(1));
         }
         if (typedArray.hasValue(2)) {
            // -1 is the fallback when the value cannot be read as an int; PorterDuffParser gets
            // null as its default mode.
            ViewCompat.setBackgroundTintMode(view, PorterDuffParser.parseTintMode(typedArray.getInt(2, -1), null));
         }
      }
      finally {
         wrapper.recycle();
      }
   }
   
   /**
    * Drops the resource id and resource tint and retints, so only a support tint or the view's own
    * tint remains in force.
    */
   public void reset() {
      this.resId = -1;
      this.setInternalBackgroundTint(null);
      this.applySupportBackgroundTint();
   }
   
   /**
    * Looks up the tint tied to resId under the manager's lock. A null manager or a resource
    * without a tint clears the resource tint. The background is retinted twice, once inside
    * setInternalBackgroundTint and once here.
    */
   public void setBackgroundResId(final int resId) {
      this.resId = resId;
      final AppCompatDrawableManager appCompatDrawableManager = (AppCompatDrawableManager)this.host;
      ColorStateList tintList;
      if (appCompatDrawableManager != null) {
         final View view = (View)this.view;
         final Context context = view.getContext();
         synchronized (appCompatDrawableManager) {
            tintList = appCompatDrawableManager.mResourceManager.getTintList(context, resId);
         }
      }
      else {
         tintList = null;
      }
      this.setInternalBackgroundTint(tintList);
      this.applySupportBackgroundTint();
   }
   
   /**
    * A non-null list replaces only the list of the reused resource TintInfo and leaves its mode.
    * Null drops the object, so applySupportBackgroundTint falls back to the support tint alone.
    */
   public void setInternalBackgroundTint(final ColorStateList tintList) {
      if (tintList != null) {
         if (this.backgroundTint == null) {
            this.backgroundTint = new TintInfo();
         }
         final TintInfo backgroundTint = (TintInfo)this.backgroundTint;
         backgroundTint.mTintList = tintList;
         backgroundTint.mHasTintList = true;
      }
      else {
         this.backgroundTint = null;
      }
      this.applySupportBackgroundTint();
   }
   
   /**
    * Parses an absolute address into host, protocol, port and path, stored in the fields as the
    * field comments describe. The port is -1 when the address gives none, which makes the URL
    * built later use the protocol's default port. A missing leading slash is added, so an address
    * without a path stores /. A malformed address prints the stack trace and leaves every field as
    * it was.
    */
   public void setUrl(final String address) {
      try {
         final URL url = new URL(address);
         this.host = url.getHost();
         this.view = url.getProtocol();
         this.resId = url.getPort();
         final String path = url.getPath();
         this.backgroundTint = path;
         if (!path.startsWith("/")) {
            this.backgroundTint = "/" + this.backgroundTint;
         }
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Creates the support TintInfo on first use and keeps any mode already set. The list is flagged
    * as present even when it is null, and then the background is retinted.
    */
   public void setSupportBackgroundTintList(final ColorStateList mTintList) {
      if (this.supportTint == null) {
         this.supportTint = new TintInfo();
      }
      final TintInfo supportTint = (TintInfo)this.supportTint;
      supportTint.mTintList = mTintList;
      supportTint.mHasTintList = true;
      this.applySupportBackgroundTint();
   }
   
   /**
    * Creates the support TintInfo on first use and keeps any list already set. The mode is flagged
    * as present even when it is null.
    */
   public void setSupportBackgroundTintMode(final PorterDuff.Mode mTintMode) {
      if (this.supportTint == null) {
         this.supportTint = new TintInfo();
      }
      final TintInfo supportTint = (TintInfo)this.supportTint;
      supportTint.mTintMode = mTintMode;
      supportTint.mHasTintMode = true;
      this.applySupportBackgroundTint();
   }
}
