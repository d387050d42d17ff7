/*
 * Holds the open publication and its current page and position for the reader. setPublicationVO
 * resets the current page to the first one, or null when there are no pages, without notifying;
 * only setCurrentPage notifies the listener, and clear drops the listener along with the state, so
 * it has to be set again after clear.
 */
package com.brisanor.android.cmn.stores;

import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.models.publication.PublicationVO;

import java.util.List;

/**
 * The reader's state: the open publication and its current page. Every setCurrentPage tells the
 * listener.
 */
public class PublicationStore {

    public interface OnPublicationListener {
        void onChangeCurrentPage(PageVO pageVO, int position);
    }

    private PublicationVO mPublicationVO;
    private PageVO mCurrentPage;
    private int mCurrentPagePosition;
    private OnPublicationListener mOnPublicationListener;

    public PublicationStore() {
    }

    public void setOnPublicationListener(OnPublicationListener listener) {
        mOnPublicationListener = listener;
    }

    /**
     * The first page becomes current without telling the listener.
     */
    public void setPublicationVO(PublicationVO publicationVO) {
        mPublicationVO = publicationVO;
        mCurrentPagePosition = 0;
        // Cleared first so a null or empty publication leaves no page from the previous one.
        mCurrentPage = null;
        if (publicationVO != null && publicationVO.pages != null && !publicationVO.pages.isEmpty()) {
            mCurrentPage = publicationVO.pages.get(0);
        }
    }

    public PublicationVO getPublicationVO() {
        return mPublicationVO;
    }

    public boolean isPublication() {
        return mPublicationVO != null;
    }

    public List<PageVO> getPages() {
        // The live list of the publication, not a copy.
        return mPublicationVO == null ? null : mPublicationVO.pages;
    }

    public int getCurrentPagePosition() {
        return mCurrentPagePosition;
    }

    public PageVO getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The caller keeps page and position consistent; the listener runs on every call, even with
     * the current page.
     */
    public void setCurrentPage(PageVO pageVO, int position) {
        mCurrentPage = pageVO;
        mCurrentPagePosition = position;
        if (mOnPublicationListener != null) {
            mOnPublicationListener.onChangeCurrentPage(pageVO, position);
        }
    }

    public void clear() {
        mOnPublicationListener = null;
        mPublicationVO = null;
        mCurrentPage = null;
        mCurrentPagePosition = 0;
    }
}
