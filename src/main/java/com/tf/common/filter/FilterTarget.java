package com.tf.common.filter;

/**
 * What a print filter exports: pages, of which it tells the count and which is being exported.
 */
public interface FilterTarget {

    /** @return the index of the first page */
    int getFirstPageIndex();

    /** @return the number of the page being exported */
    int getPageNumber();

    void setPageNumber(int number);

    /** @return the number of pages */
    int getPageCount();
}
