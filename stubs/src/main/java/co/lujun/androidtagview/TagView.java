// Stand-in for AndroidTagView: co.lujun.androidtagview.TagView, its click listener under the R8 names the app implements.
package co.lujun.androidtagview;

public class TagView {
    public interface OnTagClickListener {
        /** A tag was clicked (onTagClick). */
        void c(int position, String text);

        /** A tag was long-clicked (onTagLongClick). */
        void a(int position, String text);

        /** A selected tag was dragged (onSelectedTagDrag). */
        default void d(int position, String text) {
        }

        /** The cross of a tag was clicked (onTagCrossClick). */
        default void b(int position) {
        }

        default void onTagCrossClick(int position) {
        }
    }
}
