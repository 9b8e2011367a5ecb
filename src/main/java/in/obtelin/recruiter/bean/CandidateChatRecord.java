/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package in.obtelin.recruiter.bean;

public class CandidateChatRecord {
}
