package unnamed;

public class PageActionTypes {
    /**
     * The flow a web page is opened for; it picks the page title.
     */
    public enum PageActionType {
        SET, UPDATE, FORGET, MICCPAY, CANCELMICCPAY
    }
}
