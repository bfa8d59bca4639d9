package com.brabeza.preview;

/**
 * A state of the frame as kept in the Back/Forward history: the page shown with its parameter,
 * and the page shown below it (details, list or summary) with its parameter.
 */
public class ViewState {

    private final ViewPage page;
    private final Object parameter;
    private final ViewPage detailPage;
    private final Object detailParameter;
    private final String name;

    public ViewState(ViewPage page, Object parameter, String name) {
        this(page, parameter, null, null, name);
    }

    /** the state of a view type; for type 0 the style page of the given name (else the first one) */
    public ViewState(int viewType, Object parameter, String name) {
        this(findPage(viewType, name), parameter, null, null, name);
    }

    public ViewState(ViewPage page, Object parameter, ViewPage detailPage, Object detailParameter, String name) {
        this.page = page;
        this.parameter = parameter;
        this.detailPage = detailPage;
        this.detailParameter = detailParameter;
        this.name = name;
    }

    static ViewPage findPage(int viewType, String name) {
        switch (viewType) {
            case 0:
                if (SPVFrame.pageList == null || SPVFrame.pageList.isEmpty()) {
                    return null;
                }
                for (StylePage rp : SPVFrame.pageList) {
                    if (rp.getPageName().equals(name)) {
                        return rp;
                    }
                }
                return SPVFrame.pageList.get(0);
            case 1:
                return SPVFrame.navigatorPage;
            case 2:
                return SPVFrame.listPage;
            case 3:
                return SPVFrame.reportPage;
            case 4:
                return SPVFrame.validationPage;
            case 5:
                return SPVFrame.gridPage;
            case 6:
                return SPVFrame.dateSummaryPage;
            case 7:
                return SPVFrame.reviewPage;
            case 9:
                return SPVFrame.historyPage;
            case 10:
                return SPVFrame.networkPage;
            case 11:
                return SPVFrame.dataPage;
            default:
                return null;
        }
    }

    public ViewPage getPage() {
        return page;
    }

    public Object getParameter() {
        return parameter;
    }

    public ViewPage getDetailPage() {
        return detailPage;
    }

    public Object getDetailParameter() {
        return detailParameter;
    }

    public String getName() {
        return name;
    }

    /** the state is shown: its pages that follow the chosen row are told of it */
    public void activate() {
        if (page instanceof SelectionListener) {
            SPVFrame.addViewListener((SelectionListener) page);
        }
        if (detailPage instanceof SelectionListener) {
            SPVFrame.addViewListener((SelectionListener) detailPage);
        }
    }

    /** the state is left: its pages are no longer told of the chosen row */
    public void deactivate() {
        SPVFrame.selectionListeners.remove(page);
        SPVFrame.selectionListeners.remove(detailPage);
    }
}
