package city.modern.amazing.action;

/**
 * The work of a tap, run by BaseActivity.actionItemClicked after an interstitial or at once.
 */
public interface ActionClickItem {
    void runClick();
}
