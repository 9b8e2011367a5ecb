/*
 * Reads the raw value stored under a numeric id in an APK's signing block, optionally as UTF-8
 * text. Both public entry points go through readSigningBlock, which opens the file read-only,
 * locates the block with ApkSigningBlockUtils and maps each id to a buffer; copyBufferBytes then
 * copies one value out. I/O errors, a missing signing block or an unknown id all give null instead
 * of an exception.
 */
package in.obtelin.buildReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSigningBlockReader {
    /**
     * Returns a new array holding only the value for blockId, or null when the block cannot be
     * read or lacks that id.
     */
    public static byte[] readIdBlock(File file, int blockId) {
        Map<Integer, ByteBuffer> signingBlock = readSigningBlock(file);
        if (null == signingBlock) return null;
        ByteBuffer idBlock = signingBlock.get(blockId);
        if (null == idBlock) return null;
        return copyBufferBytes(idBlock);
    }

    private static Map<Integer, ByteBuffer> readSigningBlock(File file) {
        Map<Integer, ByteBuffer> signingBlock = null;
        RandomAccessFile rfile = null;
        FileChannel channel = null;
        try {
            rfile = new RandomAccessFile(file, "r");
            channel = rfile.getChannel();
            Pair2 apkSigningBlock = ApkSigningBlockUtils.findApkSigningBlock(channel);
            ByteBuffer apkSigningBlock1 = (ByteBuffer)apkSigningBlock.getFirst();
            signingBlock = ApkSigningBlockUtils.findIdValues(apkSigningBlock1);
        } catch (IOException e) {
            // unreadable file: no signing block
        } catch (SignatureNotFoundException e) {
            // no signing block present
        } finally {
            // The channel is closed before the file, and close failures are swallowed so they
            // cannot replace the result already computed.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return signingBlock;
    }

    private static byte[] copyBufferBytes(ByteBuffer buffer) {
        // array() needs a buffer backed by an accessible array, which may hold more than this
        // value, so position and limit are shifted by arrayOffset; e.g. offset 16, position 0,
        // limit 5 copies array bytes 16 to 20.
        byte[] idBlockBytes = buffer.array();
        final int arrayOffset = buffer.arrayOffset();
        // 需要读取的byte的起始位置
        final int bufferStart = buffer.position() + arrayOffset;
        // 需要读取的byte的结束位置
        final int bufferEnd = buffer.limit() + arrayOffset;
        idBlockBytes = Arrays.copyOfRange(idBlockBytes, bufferStart, bufferEnd);
        return idBlockBytes;
    }

    /**
     * Returns null when the id is absent, and also null, after printing the stack trace, if UTF-8
     * decoding is unsupported.
     */
    public static String readIdString(File apk, int blockId) {
        String result = null;
        byte[] idBlockBytes = readIdBlock(apk, blockId);
        if (null == idBlockBytes) return null;
        try {
            result = new String(idBlockBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
