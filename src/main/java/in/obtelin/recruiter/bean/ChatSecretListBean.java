/*
 * Read-only list entry: timestamp, message, highlight text, an int message type, and metadata
 * holding a job id and a config id.
 */
package in.obtelin.recruiter.bean;

public class ChatSecretListBean {

    private long timestamp;
    private String message;
    private String highlight;
    /**
     * A numeric code whose values are not defined here.
     */
    private int messageType;
    private MetadataBean metadata;

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getHighlight() {
        return highlight;
    }

    public int getMessageType() {
        return messageType;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    /**
     * Static, so the mapper can create it without an outer instance.
     */
    public static class MetadataBean {

        private String jobId;
        /**
         * A long, while jobId stays a String.
         */
        private long configId;

        public String getJobId() {
            return jobId;
        }

        public long getConfigId() {
            return configId;
        }
    }
}
