/*
 * A serializable bean for one store banner. All fields are private, and the setters store values
 * as given without checks or copies.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The store page's banner: its guid, name, code, times, whether it is active, and the packages it
 * shows at the top of the store.
 */
public class AdBannerInfoBean implements Serializable {
    private String guid;
    private String bannerName;
    private String codeField;
    private Date createtime;
    private Date updatetime;
    /**
     * A boxed Boolean, so it can be null as well as true or false, unlike PackageCategoryBean's
     * primitive flag.
     */
    private Boolean active;
    private List<EmojiPackage> emojiPackages;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * The only getter: the other fields can be set here but not read back through this class.
     */
    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }
}
