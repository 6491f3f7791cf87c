/*
 * Converts the app's emoticon models into the SDK bean types: banners, categories, packages and
 * single emojis. The conversion nests. A banner or category maps its packages through
 * toEmojiPackagesDefault, each package maps its emojis through toEmojis, and each emoji goes
 * through toEmoji. Packages reached from banners or categories are marked as downloaded, which
 * also fills in their cached chat icon path.
 */
package app.net;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class EmojiBeanMapper {

    /**
     * aPkg must be non-null; a null emoticon list gives the banner null packages.
     */
    public static AdBannerInfoBean toAdBanner(Context context, EmoticonPackage aPkg) {
        AdBannerInfoBean x = new AdBannerInfoBean();
        x.setGuid(aPkg.getGuid());
        x.setBannerName(aPkg.getBannerName());
        x.setCodeField(aPkg.getCode());
        x.setCreatetime(aPkg.getCreateTime());
        x.setUpdatetime(aPkg.getUpdateTime());
        x.setActive(aPkg.isActive());
        x.setEmojiPackages(toEmojiPackagesDefault(context, aPkg.getEmoticons()));
        return x;
    }

    public static Emoji toEmoji(EmojiData a) {
        Emoji b = new Emoji();
        b.setGuid(a.guid);
        b.setEmoCode(a.emoCode);
        // emoText must be non-null; surrounding whitespace is trimmed before it reaches the bean.
        b.setEmoText(a.emoText.trim());
        b.setMainImage(a.mainImage);
        b.setThumbail(a.thumbnail);
        // packageId is copied only when present, otherwise the bean keeps its own default.
        if(a.packageId != null) {
            b.setPackageId(a.packageId);
        }
        b.setIsEmoji(a.isEmoji);
        return b;
    }

    public static EmojiPackage toEmojiPackage(Context context, EmoticonPack xPack, boolean isHadDownload) {
        EmojiPackage bPack = new EmojiPackage();
        bPack.setBanner(xPack.getBanner());
        bPack.setChatIcon(xPack.getChatIcon());
        if(isHadDownload) {
            // The cached icon path is derived from the pack guid only for downloaded packs;
            // otherwise it stays unset.
            bPack.setPathofchatIcon(FileUtils5.getCachePath(context, xPack.getGuid(), "", 0));
        }
        bPack.setCopyright(xPack.getCopyright());
        bPack.setCover(xPack.getCover());
        bPack.setCreatetime(xPack.getCreateTime());
        bPack.setDisplayOrder(xPack.getDisplayOrder());
        bPack.setGuid(xPack.getGuid());
        bPack.setIntro(xPack.getIntro());
        bPack.setName(xPack.getName());
        bPack.setType(xPack.getType());
        bPack.setUpdatetime(xPack.getUpdateTime());
        bPack.setIshaddown(isHadDownload);
        // Every package built here is flagged as default with the string "1", whatever the source
        // pack holds.
        bPack.setIsDefaultPackage("1");
        bPack.setPromotion(xPack.getPromotion());

        bPack.setIs_emoji(xPack.isEmoji());
        bPack.setRecommend_pic(xPack.getRecommendPic());
        bPack.setPreload(xPack.getPreload());
        bPack.setEmojis(toEmojis(xPack.getEmoticons()));
        bPack.authorGUID = xPack.authorGuid;
        bPack.authorName = xPack.authorName;
        bPack.authorIcon = xPack.authorIcon;
        bPack.authorDescription = xPack.authorDescription;
        return bPack;
    }

    public static PackageCategoryBean toPackageCategory(Context context, EmoticonCategory a) {
        PackageCategoryBean b = new PackageCategoryBean();
        b.setGuid(a.guid);
        b.setCategoryName(a.categoryName);
        b.setCodeField(a.getCode());
        b.setActive(a.active);
        // The category's packages are parsed from its raw JSON on every conversion.
        b.setEmojiPackages(toEmojiPackagesDefault(context, EmoticonPackage.parseEmoticons(a.packagesJson)));
        return b;
    }

    /**
     * Null input gives null and empty input gives an empty list; isHadDownload is unboxed for each
     * pack, so it must be non-null when the list has items.
     */
    public static List<EmojiPackage> toEmojiPackages(Context context, List<EmoticonPack> apacks, Boolean isHadDownload) {
        if (apacks == null) {
            return null;
        }
        List<EmojiPackage> bpacks = new ArrayList<>();
        for (int i = 0; i < apacks.size(); i++) {
            EmoticonPack xPack = apacks.get(i);
            bpacks.add(toEmojiPackage(context, xPack, isHadDownload));
        }
        return bpacks;
    }

    public static List<EmojiPackage> toEmojiPackagesDefault(Context context, List<EmoticonPack> apacks) {
        if (apacks == null) {
            return null;
        }

        List<EmojiPackage> bpacks = new ArrayList<>();
        for (int i = 0; i < apacks.size(); i++) {
            EmoticonPack xPack = apacks.get(i);
            bpacks.add(toEmojiPackage(context, xPack, true));
        }
        return bpacks;
    }

    public static List<Emoji> toEmojis(List<EmojiData> aemojis) {
        if (aemojis == null) {
            return null;
        }

        List<Emoji> bemojis = new ArrayList<>();
        for (int i = 0; i < aemojis.size(); i++) {
            bemojis.add(toEmoji(aemojis.get(i)));
        }
        return bemojis;
    }

    /**
     * acats must be non-null; an empty list gives an empty result.
     */
    public static List<PackageCategoryBean> toPackageCategories(Context context, List<EmoticonCategory> acats) {
        List<PackageCategoryBean> bcats = new ArrayList<>();
        for(int i = 0; i < acats.size();i++) {
            bcats.add(toPackageCategory(context, acats.get(i)));
        }
        return bcats;
    }
}
