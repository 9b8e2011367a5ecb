/*
 * Declares an empty class with no fields or methods of its own.
 */
package in.obtelin.jobseeker.bean;

public class SaveJobBean {
}
