/*
 * Holds an integer result and reads it as a block flag.
 */
package in.obtelin.chat.bean;

public class BlockRecruiterChatBean {

    private int result;

    public int getResult() {
        return result;
    }

    /**
     * Only 1 counts as blocked, so the unset default of 0 or any other value gives false.
     */
    public boolean isBlock(){
        return result == 1;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
