// Stand-in for the PDF viewer library's OnPageChangeListener.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
