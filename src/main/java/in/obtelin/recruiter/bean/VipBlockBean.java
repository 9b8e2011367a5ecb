/*
 * Holds a block flag and an int blockPageType code; if never set, the flag is false and the code
 * is 0.
 */
package in.obtelin.recruiter.bean;

public class VipBlockBean {

    private boolean block;
    private int blockPageType;

    public int getBlockPageType() {
        return blockPageType;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setBlockPageType(int blockPageType) {
        this.blockPageType = blockPageType;
    }
}
