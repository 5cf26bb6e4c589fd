/*
 * Groups four display switches for feed items, each with a getter and a setter. footerSplittedText
 * starts true and the other three start false. The nested FooterConfiguration has no members and
 * is not static, so it can only be created from an enclosing instance.
 */
package com.galrolix.framework.configuration;

public class StyleFeedConfiguration {


    private boolean footerSplittedText= true;


    private boolean footerUppercaseButton =false;




    private boolean pictureWide= false;

    private boolean postImageRevert=false;


    public boolean isFooterSplittedText() {
        return footerSplittedText;
    }

    public void setFooterSplittedText(boolean footerSplittedText) {
        this.footerSplittedText = footerSplittedText;
    }

    public boolean isFooterUppercaseButton() {
        return footerUppercaseButton;
    }

    public void setFooterUppercaseButton(boolean footerUppercaseButton) {
        this.footerUppercaseButton = footerUppercaseButton;
    }

    public boolean isPictureWide() {
        return pictureWide;
    }

    public void setPictureWide(boolean pictureWide) {
        this.pictureWide = pictureWide;
    }

    public boolean isPostImageRevert() {
        return postImageRevert;
    }

    public void setPostImageRevert(boolean postImageRevert) {
        this.postImageRevert = postImageRevert;
    }

    public class FooterConfiguration {

    }
}
