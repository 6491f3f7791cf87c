/*
 * Reads one image entry from JSON into final fields and reports its display size through onResult.
 * Type 2 entries carry only a promotion image, while every other type carries the regular image
 * fields with defaults, such as 200 for a missing width or height.
 */
package app.net;

import org.json.JSONObject;

public class ImageInfo implements IntArrayCallback {

    public final int imageType;
    public final int width;
    public final int height;
    public final String guid;
    public final String text;
    public final String thumb;
    public final String gifThumb;
    public final String main;
    public final String md5;
    public final int classify;
    public final long fileSize;
    public final String isAnimated;

    public final BannerInfo promotionInfo;
    public final StickerItem promotionImage;

    public ImageInfo(JSONObject jsonObject) {
        JsonWrapper wrapper = new JsonWrapper(jsonObject);

        imageType = wrapper.getInt("image_type", 0);

        // type 2 carries only a promotion image; its size comes from that object
        if (imageType == 2) {
            guid = null;
            text = null;
            thumb = null;
            gifThumb = null;
            main = null;
            // Size fields stay -1 here because onResult takes type 2 sizes from the promotion
            // image.
            width = -1;
            height = -1;
            md5 = null;
            classify = -1;
            isAnimated = null;
            fileSize = -1L;

            promotionImage = wrapper.getObject("promotion_image_info", StickerItem.CREATOR);

        } else {
            guid = wrapper.getStringOrNull("guid");
            text = wrapper.getStringOrNull("text");
            thumb = wrapper.getString("thumb", null);
            gifThumb = wrapper.getString("gif_thumb", null);
            main = wrapper.getStringOrNull("main");
            width = wrapper.getInt("width", 200);
            height = wrapper.getInt("height", 200);
            md5 = wrapper.getStringOrNull("md5");
            classify = wrapper.getInt("classify", -1);
            isAnimated = wrapper.getStringOrNull("is_animated");
            fileSize = wrapper.getLong("fsize", -1L);

            promotionImage = null;
        }

        // Promotion info is read for every type except 0 and 3, type 2 included.
        if (imageType == 0 || imageType == 3) {
            promotionInfo = null;
        } else {
            promotionInfo = wrapper.getValue("promotion_info", BannerInfo.CREATOR);
        }
    }

    /**
     * Writes width then height into a two-element array; a null array or one of any other length
     * is left untouched. For example, a type 1 entry without size keys gives [200, 200], and a
     * type 2 entry lacking its promotion image gives [0, 0].
     */
    @Override
    public void onResult(int[] result) {
        if (result == null || result.length != 2) {
            return;
        }

        if (imageType != 2) {
            result[0] = width;
            result[1] = height;
        } else if (promotionImage != null) {
            result[0] = promotionImage.width;
            result[1] = promotionImage.height;
        } else {
            result[0] = 0;
            result[1] = 0;
        }
    }
}
