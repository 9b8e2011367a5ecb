// Stand-in for AndroidTagView: co.lujun.androidtagview.TagView, its click listener.
package co.lujun.androidtagview;

public class TagView {
    public interface OnTagClickListener {
        /** A tag was clicked. */
        void onTagClick(int position, String text);

        /** A tag was long-clicked. */
        void onTagLongClick(int position, String text);

        /** A selected tag was dragged. */
        default void onSelectedTagDrag(int position, String text) {
        }

        /** The cross of a tag was clicked. */
        default void onTagCrossClick(int position) {
        }
    }
}
