package com.brisanor.android.cmn.models.publication;

import com.brisanor.android.cmn.adapters.TextSearchAdapter;

/**
 * One page of a publication: its image file and the image's frame.
 */
public class PageVO {
    private String mImagePath;
    private FrameVO mFrameVO;
    private TextSearchAdapter.TextSearchResultVO mTextSearchResultVO;

    public PageVO(String imagePath, FrameVO frameVO) {
        mImagePath = imagePath;
        mFrameVO = frameVO;
    }

    /**
     * The absolute path of the page image.
     */
    public String getImagePath() {
        return mImagePath;
    }

    /**
     * Null when the descriptor gives no page size.
     */
    public FrameVO getFrameVO() {
        return mFrameVO;
    }

    public void setTextSearchResultVO(TextSearchAdapter.TextSearchResultVO textSearchResultVO) {
        mTextSearchResultVO = textSearchResultVO;
    }
}
