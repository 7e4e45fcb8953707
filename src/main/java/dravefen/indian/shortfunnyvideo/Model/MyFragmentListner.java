/*
 * Callback pair: one for a back action, and one for an item chosen by its position.
 */
package dravefen.indian.shortfunnyvideo.Model;

public interface MyFragmentListner {
    void onClick_Back();

    void onClick_Item(int pos);
}
