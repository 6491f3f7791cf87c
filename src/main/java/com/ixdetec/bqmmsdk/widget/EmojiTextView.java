/*
 * Renders a message body that mixes text with emoji and sticker codes inside a TextView.
 * setContent wraps the input in an EmojiContent. When its hash differs from the previous one,
 * refresh shows hidden placeholder spans and then starts either a package download or a web
 * sticker cache lookup or download. Results come back through EmojiHandler messages or
 * onEmojiLoaded, both keyed by the content hash, so results for content the view no longer shows
 * are dropped. The setText override and the attach, detach and visibility callbacks start and stop
 * the animated spans in the final text.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.model.EmojiPackageInfo;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.AnimatedDrawableSpan;
import app.net.AssetDrawable;
import app.net.ScreenUtils;
import app.net.EmojiAnimationDrawable;
import app.net.EmojiCodeUtils;
import app.net.EmojiDownloadCallback;
import app.net.EmojiImageSpan;
import app.net.EmojiListener;
import app.net.EmojiManager;
import app.net.EmojiManager2;
import app.net.EmojiRepository;
import app.net.EmojiSpanHelper;
import app.net.EmojiStorage;
import app.net.ResourceUtils;
import app.net.SessionToken;
import app.net.StatsLogger;
import app.net.StoreHub;
import app.net.StoreResources;
import app.net.WebEmojiHandler;

public class EmojiTextView extends TextView implements EmojiListener {
	/**
	 * Shared by every instance. It marks content hashes whose load callback already triggered a
	 * refresh, so onEmojiLoaded refreshes a given hash only once, until removeHandled clears the
	 * mark after the final text is set.
	 */
	public static SparseArray<Boolean> handledHashes = new SparseArray<Boolean>();
	public EmojiContent content;
	/**
	 * Placeholder spans from the last applyEmojiSpans call, which the handler unhides on a
	 * fallback message; cleared whenever the spans are rebuilt.
	 */
	public List<EmojiImageSpan> spans = new ArrayList<EmojiImageSpan>();
	public float emojiScale = 1.0f;
	public Class<?>[] excludedClasses = null;
	/**
	 * Pixel size of small emoji; zero or a negative value means the current text size is used
	 * instead.
	 */
	public int emojiSize = -1;
	/**
	 * Pixel size of big emoji spans and of the large placeholder.
	 */
	public int bigEmojiSize = 120;
	public TextTransformer textTransformer;
	public final Handler messageHandler = new EmojiHandler(this);
	public boolean animationDisabled = false;
	public Drawable loadingDrawable;
	public Drawable loadingDrawableBig;
	public boolean hasAnimatedSpans = false;
	public boolean autoPlay = true;
	public String currentEmojiCode;
	/**
	 * Pixel size for web stickers, set by setWebSticker before the content is applied.
	 */
	public int stickerWidth;
	public int stickerHeight;
	/**
	 * Tracked so that setText restarts animations only while the view is in a window.
	 */
	public Boolean attachedToWindow = false;

	public class EmojiContent {
		public String type;
		public String text;
		public List<String> codes;
		public JSONArray jsonData;

		/**
		 * Normalises the input into jsonData, a list of [text, flag] pairs where flag "1" marks a
		 * small emoji, "2" a big one and anything else plain text; webtype instead keeps the raw
		 * JSON objects untouched.
		 */
		public EmojiContent(String code, String type, JSONArray jsonHtmlCodeArray) throws JSONException {
			this.type = resolveType(type, !TextUtils.equals(type, "facetype") && codes != null && codes.size() > 0);
			if (TextUtils.equals(type, "webtype")) {
				this.jsonData = jsonHtmlCodeArray;
				return;
			}
			// A face keeps only the first element of the first entry and is forced to flag "2", so
			// it is drawn as one big emoji.
			if(TextUtils.equals(type, "facetype")) {
				JSONArray face = jsonHtmlCodeArray.getJSONArray(0);
				jsonHtmlCodeArray = new JSONArray();
				JSONArray arr = new JSONArray();
				arr.put(face.get(0));
				arr.put("2");
				jsonHtmlCodeArray.put(arr);
			}
			if (jsonHtmlCodeArray != null) {
				jsonData = jsonHtmlCodeArray;
				this.codes = EmojiCodeUtils.parseEmojiCodes(jsonHtmlCodeArray);
				this.text = EmojiCodeUtils.parseText(jsonHtmlCodeArray);
			} else {
				JSONArray arr = new JSONArray();
				arr.put(code);
				arr.put("0");
				jsonData = new JSONArray();
				jsonData.put(arr);
				this.text = code;
			}
		}

		/**
		 * Any type other than the three known ones, and emojitype without codes, falls back to
		 * "textType".
		 */
		private String resolveType(String type, boolean hasCodes) {
			if (type.equals("webtype"))
				return "webtype";
			if(type.equals("facetype"))
				return "facetype";
			if (type.equals("emojitype") && hasCodes) {
				return "emojitype";
			}
			return "textType";
		}

		public static List<String> getCodesOf(EmojiContent content) {
			return content.codes;
		}

		public static String getTextOf(EmojiContent content) {
			return content.text;
		}

		/**
		 * Sum of the hashes of type, text and jsonData; setContent, createMessage and the handler
		 * all use this value as the content identity.
		 */
		@Override
		public int hashCode() {
			int hash = 0;
			if (type != null) {
				hash += type.hashCode();
			}
			if (text != null) {
				hash += text.hashCode();
			}
			if (jsonData != null) {
				hash += jsonData.hashCode();
			}
			return hash;
		}

		public String getType() {
			return type;
		}

		public String getText2() {
			return text;
		}

		public List<String> getCodes() {
			return codes;
		}

		public JSONArray getJsonData() {
			return jsonData;
		}
	}

	public interface TextTransformer {

		/**
		 * Transform the text before display
		 * 
		 * @param source
		 *            source text
		 * @return transformed text
		 */
		public CharSequence transform(CharSequence source);
	}

	public EmojiTextView(Context context) {
		this(context, null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both placeholders come from the same asset; if reading it throws IOException the stack trace
	 * is printed and they stay null.
	 */
	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attachedToWindow = false;
		try {
			this.loadingDrawable = new AssetDrawable(context.getResources(),
					"bqmm_emoji_loading.png");
			this.loadingDrawableBig = new AssetDrawable(context.getResources(),
					"bqmm_emoji_loading.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading placeholders.
	 * 
	 */
	private void showLoading() {
		applyEmojiSpans(loadingDrawable, loadingDrawableBig);
		// reveal the loading placeholders after a short delay instead of immediately
		getMessageHandler().sendMessageDelayed(createMessage(EmojiHandler.WHAT_LOAD_FALLBACK), 50);
	}

	/**
	 * Starts a load for the current content. Placeholders appear only when autoPlay is on, and
	 * when animation is disabled no download starts, so nothing replaces the placeholders.
	 */
	private void refresh() {
		currentEmojiCode = null;
		if (isAutoPlay()) {
			showLoading();
		}
		if (!animationDisabled) {
			if (TextUtils.equals(this.content.getType(), "webtype")) {
				loadWebSticker();
			} else {
				loadEmoji();
			}
		}
	}

	/**
	 * Reads url, guid, isGif and packageId from the first JSON object, as written by
	 * setWebSticker. On a cache miss (no entry or no ids) it requests the download and the result
	 * arrives later through WebEmojiHandler; on a hit it records the frame count and shows the
	 * sticker at once.
	 */
	private void loadWebSticker() {
		try {
			String downloadUrl = this.content.getJsonData().getJSONObject(0).getString("url");
			String guid = this.content.getJsonData().getJSONObject(0).getString("guid");
			boolean isGif = this.content.getJsonData().getJSONObject(0).getBoolean("isGif");
			String packageId = this.content.getJsonData().getJSONObject(0).getString("packageId");
			EmojiPackageInfo emojiPackage = (EmojiPackageInfo) EmojiStorage.getInstance().getGifCache(packageId, guid);
			if (emojiPackage == null || emojiPackage.getIds().size() <= 0) {
				Log.d("jordan", "downloadUrl:" + downloadUrl);
				WebEmoji emoji = new WebEmoji();
				emoji.setMainImage(downloadUrl);
				emoji.setGuid(guid);
				emoji.setIs_animated(isGif);
				emoji.setPackageId(packageId);
				List<WebEmoji> emojis = new ArrayList<>();
				emojis.add(emoji);
				EmojiManager2.getInstance().requestWebEmojis(emojis, new WebEmojiHandler(this));
				return;
			}

			WebGifInfo item = new WebGifInfo();
			item.setGifGuid(guid);
			item.setPackageGuid(packageId);
			item.setGifFrameCount(emojiPackage.getSize());
			EmojiRepository.getInstance().saveWebGif(item);

			WebEmoji emoji = new WebEmoji();
			emoji.setGuid(guid);
			emoji.setMainImage(downloadUrl);
			emoji.setIs_animated(isGif);
			emoji.setPackageId(packageId);
			showGifEmoji(emoji);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With codes it downloads their packages, and EmojiDownloadCallback delivers the result later;
	 * without codes it shows the stored text unchanged.
	 */
	private void loadEmoji() {
		if (this.content.getCodes() != null) {
			String finalText2 = EmojiContent.getTextOf(content);
			EmojiManager.getInstance().downloadPackages(content.getCodes(), new EmojiDownloadCallback(this, finalText2));
		} else {
			this.setText(content.getText2());
		}
	}

	/**
	 * Swaps the placeholders for failure icons and unhides them at once rather than after a delay;
	 * clearing the handled mark lets a later onEmojiLoaded for this content retry.
	 */
	private void showFallback() {
		applyEmojiSpans(getResources().getDrawable(StoreResources.getInstance().emojiFailIcon),
				getResources().getDrawable(StoreResources.getInstance().stickerFailIcon));
		removeHandled(content.hashCode());
		getMessageHandler().sendMessage(
				createMessage(EmojiHandler.WHAT_LOAD_FALLBACK));
	}

	private Handler getMessageHandler() {
		return messageHandler;
	}

	public String getCurrentEmojiCode() {
		return currentEmojiCode;
	}

	public void setEmojiScale(float emojiScale) {
		this.emojiScale = emojiScale;
	}

	public void setBigEmojiSize(int bigEmojiSize) {
		this.bigEmojiSize = bigEmojiSize;
	}

	public void setTextTransformer(TextTransformer transformer) {
		this.textTransformer = transformer;
	}

	/**
	 * Builds the text from jsonData with a hidden EmojiImageSpan over each emoji segment, using
	 * the small drawable for flag "1" and the big one for flag "2". The spans stay invisible until
	 * a fallback message unhides them. Example: [["hi","0"],["[a]","1"]] gives "hi[a]" with one
	 * small span over "[a]".
	 */
	private void applyEmojiSpans(Drawable drawable, Drawable bigDraw) {
		spans.clear();
		SpannableStringBuilder richText = new SpannableStringBuilder();
		JSONArray jsonArray = content.getJsonData();
		if (emojiSize > 0) {
			drawable.setBounds(0, 0, emojiSize, emojiSize);
		} else {
			int textSize = (int) getTextSize();
			drawable.setBounds(0, 0, textSize, textSize);
		}
		// A web sticker is a single hidden span over a fixed word, sized by stickerWidth and
		// stickerHeight.
		if (TextUtils.equals(this.content.getType(), "webtype")) {
			bigDraw.setBounds(0, 0, stickerWidth, stickerHeight);
			richText.append("webSticker");
			EmojiImageSpan span = new EmojiImageSpan(bigDraw);
			span.setHidden(true);
			richText.setSpan(span, 0, richText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spans.add(span);

		} else {
			bigDraw.setBounds(0, 0, bigEmojiSize, bigEmojiSize);
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray o = jsonArray.getJSONArray(i);
					richText.append(o.get(0).toString());
					if (TextUtils.equals(String.valueOf(o.getString(1)), "1")) {
						EmojiImageSpan span = new EmojiImageSpan(drawable);
						span.setHidden(true);
						// The span covers just the segment appended last, from the length minus
						// the segment length up to the end.
						richText.setSpan(span,
								richText.length() - o.get(0).toString().length(),
								richText.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spans.add(span);
					} else if (TextUtils.equals(String.valueOf(o.getString(1)), "2")) {
						EmojiImageSpan span = new EmojiImageSpan(bigDraw);
						span.setHidden(true);
						richText.setSpan(span,
								richText.length() - o.get(0).toString().length(),
								richText.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spans.add(span);
					}
				}
			} catch (JSONException e) {
				// A malformed entry stops the loop, but the text built so far is still set below.
				StatsLogger.log("JSONException when getMsgEmojiCodes");

			}
		}
		setText(richText);
	}

	/**
	 * Shows a web sticker as an animated span, or the fallback when it is missing.
	 *
	 */
	private void showGifEmoji(WebEmoji webEmoji) {
		if (webEmoji == null) {
			showFallback();
			return;
		}
		webEmoji.setWebEmoji(true);
		webEmoji.setIsEmoji(false);
		SpannableStringBuilder richText = new SpannableStringBuilder();
		// The span range starting at length()-7 matches the seven characters of this word, so the
		// animated span covers the whole text.
		richText.append("bqmmGif");
		hasAnimatedSpans = true;
		// The drawable receives the content hash as a string, the same form that onEmojiLoaded
		// parses.
		EmojiAnimationDrawable animDrawable = new EmojiAnimationDrawable(webEmoji,
				String.valueOf(content.hashCode()), this, this.stickerWidth, this.stickerHeight);
		richText.setSpan(
				new AnimatedDrawableSpan(animDrawable, new AnimatedDrawableSpan.ViewInvalidator(this)),
				richText.length() - 7, richText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		removeHandled(content.hashCode());
		setText(richText);
	}

	/**
	 * Null or empty results count as a failed load.
	 */
	private void setEmojiItems(List<Object> items) {
		if (items != null && items.size() != 0) {
			buildEmojiText(items);
			return;
		}
		showFallback();
	}

	/**
	 * Non-Emoji items are appended in their string form. Each Emoji becomes "[token]" covered by
	 * an animated span, or by a fail icon when its guid or image path is empty. currentEmojiCode
	 * ends up holding the token of the last emoji.
	 */
	private void buildEmojiText(List<Object> items) {
		spans.clear();
		SpannableStringBuilder richText = new SpannableStringBuilder();
		int size = 0;
		for (int i = 0; i < items.size(); i++) {
			if (!(items.get(i) instanceof Emoji)) {
				richText.append(items.get(i).toString());
				continue;
			}
			Emoji emoji = (Emoji) items.get(i);
			currentEmojiCode = SessionToken.parse(emoji.getEmoCode()).token;
			String codeText = "[" + currentEmojiCode + "]";
			richText.append(codeText);
			if (emojiSize > 0) {
				size = emojiSize;
			} else {
				size = (int) getTextSize();
			}
			if (TextUtils.isEmpty(emoji.getGuid())
					|| TextUtils.isEmpty(emoji.getPathofImage())) {
				Drawable drawableFail = ResourceUtils
						.getDrawableOrDefault("bqmm_emoji_eo_fail_default", null);
				// If the fail icon resource is absent, the "[token]" text stays visible without
				// any span.
				if (drawableFail != null) {
					String emojiType = null;
					try {
						// The item index is looked up in jsonData to pick the icon size, and a
						// parse failure counts as small; any other type leaves the icon bounds
						// unset.
						emojiType = getEmojiType(i);
					} catch (JSONException e) {
						e.printStackTrace();
						emojiType = "smallEmoji";
					}
					if (emojiType.equals("smallEmoji")) {
						drawableFail.setBounds(0, 0, size, size);
					} else if (emojiType.equals("bigEmoji")) {
						drawableFail.setBounds(0, 0, bigEmojiSize, bigEmojiSize);
					}
					richText.setSpan(
							new ImageSpan(drawableFail),
							richText.length() - codeText.length(),
							richText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				hasAnimatedSpans = true;
				EmojiAnimationDrawable animDrawable = new EmojiAnimationDrawable(
						emoji, String.valueOf(content.hashCode()), size,
						bigEmojiSize, this);
				richText.setSpan(
						new AnimatedDrawableSpan(animDrawable,
								new AnimatedDrawableSpan.ViewInvalidator(this)),
						richText.length() - codeText.length(),
						richText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Clearing the mark after the final text is built lets a later onEmojiLoaded for this
		// content refresh again.
		removeHandled(content.hashCode());
		setText(richText);
	}

	/**
	 * Clears the handled mark so a later load callback can refresh this content.
	 * 
	 */
	private void removeHandled(int contentHash) {
		handledHashes.remove(contentHash);
	}

	private void startGifs() {
		AnimatedDrawableSpan[] spans = getGifSpans(getText());
		if (spans != null) {
			startAnimations(spans);
		}
	}

	private void stopGifs() {
		AnimatedDrawableSpan[] spans = getGifSpans(getText());
		if (spans != null) {
			stopAnimations(spans);
		}
	}

	private void startAnimations(AnimatedDrawableSpan[] spans) {
		for (AnimatedDrawableSpan span : spans) {
			span.startAnimation();
		}
	}

	private void stopAnimations(AnimatedDrawableSpan[] spans) {
		for (AnimatedDrawableSpan span : spans) {
			span.stopAnimation();
		}
	}

	/**
	 * Returns null for plain text, which the callers treat as nothing to animate.
	 */
	private AnimatedDrawableSpan[] getGifSpans(CharSequence text) {
		if (text instanceof Spanned) {
			Spanned spanText = (Spanned) text;
			return spanText.getSpans(0, spanText.length(),
					AnimatedDrawableSpan.class);
		}
		return null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
		startGifs();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.attachedToWindow = false;
		stopGifs();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Animations run only while the view is visible; INVISIBLE and GONE both stop them.
		switch (visibility) {
		case View.GONE:
		case View.INVISIBLE:
			stopGifs();
			break;
		case View.VISIBLE:
			startGifs();
			break;
		}
	}

	/**
	 * Every text change passes here. Running animations are stopped, emoji spans are applied over
	 * the whole text, the optional transformer runs, and animations restart only while the view is
	 * attached to a window.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		stopGifs();
		Spannable newText;
		if (text instanceof Spannable) {
			newText = (Spannable) text;
		} else {
			newText = new SpannableString(text);
		}

		EmojiSpanHelper.setEmojiSpansForText(newText, 0, newText.length(),
				emojiScale, getPaint(), excludedClasses);
		if (textTransformer != null) {
			super.setText(textTransformer.transform(newText), type);
		} else {
			super.setText(newText, type);
		}
		if (this.attachedToWindow != null && attachedToWindow) {
			startGifs();
		}
	}

	/**
	 * Scales the sticker so its longer side is at most 110 dp and at least 75 dp, keeping the
	 * aspect ratio. Example: 200x100 gives scale 0.55 and 110x55 dp; 50x30 gives scale 1.5 and
	 * 75x45 dp; 90x60 stays 90x60.
	 */
	public void setWebSticker(String guid, String url, int width, int height, int isGif) {
		final int SMALL_MAX_MEASURE = 75;
		final int BIG_MAX_MEASURE = 110;
		float scale = 1f;
		int maxMeasure = Math.max(width, height);
		if (maxMeasure > BIG_MAX_MEASURE) {
			scale = BIG_MAX_MEASURE / (float) maxMeasure;
		} else if (maxMeasure < SMALL_MAX_MEASURE) {
			scale = SMALL_MAX_MEASURE / (float) maxMeasure;
		}
		stickerWidth = ScreenUtils.dpToPx(scale * width);
		stickerHeight = ScreenUtils.dpToPx(scale * height);

		try {
			JSONArray jsonPackageArr = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("url", url);
			jsonObject.put("guid", guid);
			// An isGif value of 1 becomes true, and any other value becomes false.
			jsonObject.put("isGif", isGif == 1);
			jsonObject.put("packageId", "websticker_main_package");
			jsonPackageArr.put(jsonObject);
			// The url doubles as the code argument; webtype content keeps only the JSON.
			setContent(url, "webtype", jsonPackageArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the JSON cannot be parsed, the old content stays. A new content whose hash equals the
	 * previous one returns without reloading, so binding the same message again does not restart
	 * loading.
	 */
	public void setContent(String code, String type, JSONArray jsonHtmlCodeArray) {
		EmojiContent oldContent = this.content;
		try {
			this.content = new EmojiContent(code, type, jsonHtmlCodeArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// For faces, a viewEmoji event with the first code's token and session is queued on every
		// call, before the unchanged check.
		if (TextUtils.equals(type, "facetype")) {
			List<String> codes = EmojiContent.getCodesOf(content);
			if (codes != null && codes.size() > 0) {
				String bigText = codes.get(0);
				if (bigText != null) {
					SessionToken ret = SessionToken.parse(bigText);
					BQMMEventParam param = new BQMMEventParam();
					param.setEmojiCode(ret.token);
					param.setSessionId(ret.sessionId);
					param.setCount(1);
					StoreHub.queueEvent("viewEmoji", param);
				}
			}
		}
		if (oldContent != null && (this.content.hashCode() == oldContent.hashCode())) {
			return; // no change
		}
		refresh();
	}

	/**
	 * Text derived from the array is passed as the code; the constructor then reduces the face to
	 * its first entry.
	 */
	public void setFaceContent(JSONArray emoCodesArray) {
		setContent(EmojiCodeUtils.parseText(emoCodesArray), "facetype", emoCodesArray);
	}

	public void setAnimationDisabled(boolean animationDisabled) {
		this.animationDisabled = animationDisabled;
	}

	public void setExcludedClasses(Class<?>[] excludedClasses) {
		this.excludedClasses = excludedClasses;
	}

	public void setEmojiSize(int emojiSize) {
		this.emojiSize = emojiSize;
	}

	public boolean hasAnimatedSpansFlag() {
		return hasAnimatedSpans;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public int getBigEmojiSize() {
		return bigEmojiSize;
	}

	// Accessors used by the handler and the load callbacks.
	public static void showWebEmoji(EmojiTextView view, WebEmoji webEmoji) {
		view.showGifEmoji(webEmoji);
	}

	public static Handler getHandlerOf(EmojiTextView view) {
		return view.getMessageHandler();
	}

	public static Message createMessageOf(EmojiTextView view, int what) {
		return view.createMessage(what);
	}

	public static void setItemsOf(EmojiTextView view, List<Object> items) {
		view.setEmojiItems(items);
	}

	public static EmojiContent getContentOf(EmojiTextView view) {
		return view.content;
	}

	public static List<EmojiImageSpan> getSpansOf(EmojiTextView view) {
		return view.spans;
	}

	/**
	 * Delivers load results to the owning view, which is held weakly; messages
	 * for content the view no longer shows are ignored.
	 *
	 */
	public static class EmojiHandler extends Handler {
		private static final int WHAT_LOAD_ITEMS = 112;
		private static final int WHAT_LOAD_GIF = 114;
		private static final int WHAT_LOAD_FALLBACK = 113;

		public WeakReference<EmojiTextView> ownerRef;

		public EmojiHandler(EmojiTextView owner) {
			this.ownerRef = new WeakReference<EmojiTextView>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			EmojiTextView owner = this.ownerRef.get();
			// Compares arg1, stamped by createMessage, with the hash of the current content.
			if (owner == null || EmojiTextView.getContentOf(owner).hashCode() != msg.arg1) {
				return;
			}
			switch (msg.what) {
			case WHAT_LOAD_ITEMS:
				EmojiTextView.setItemsOf(owner, (List<Object>) msg.obj);
				break;
			// Reveals whatever spans applyEmojiSpans left hidden, whether placeholders or fail
			// icons, and schedules a redraw.
			case WHAT_LOAD_FALLBACK:
				List<EmojiImageSpan> spans = EmojiTextView.getSpansOf(owner);
				for (EmojiImageSpan span : spans) {
					span.setHidden(false);
				}
				owner.postInvalidate();
				break;
			case WHAT_LOAD_GIF:
				EmojiTextView.showWebEmoji(owner, (WebEmoji) msg.obj);
				break;
			}
		}
	}

	/**
	 * Stamps the message with the current content hash; content must already be set, or the
	 * hashCode call throws.
	 */
	private Message createMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = content.hashCode();
		return msg;
	}

	/**
	 * Maps the flag of the jsonData entry at pos: "1" is small, "2" is big, and any other flag or
	 * an out-of-range position gives "textType".
	 */
	private String getEmojiType(int pos) throws JSONException {
		JSONArray jsonArray = this.content.getJsonData();
		String emojiType = "textType";
		if (jsonArray != null && jsonArray.length() > 0) {
			if (jsonArray.length() <= pos) {
				return emojiType;
			}
			JSONArray arr = jsonArray.getJSONArray(pos);
			if (arr.get(1).equals("1")) {
				emojiType = "smallEmoji";
			} else if (arr.get(1).equals("2")) {
				emojiType = "bigEmoji";
			}
		}
		return emojiType;
	}

	/**
	 * Refreshes once per content hash, only when the hash matches the current content and no
	 * earlier call has marked it handled; non-numeric input is ignored.
	 */
	@Override
	public void onEmojiLoaded(String contentHash) {
		try {
			int hash = Integer.parseInt(contentHash);
			if (content != null && hash == content.hashCode()
					&& handledHashes.get(hash) == null) {
					refresh();
				// Marked after the refresh, so further callbacks for the same hash are skipped
				// until removeHandled clears the mark.
				handledHashes.put(hash, true);
			}
		} catch (NumberFormatException e) {
			// ignore
		}
	}

}
