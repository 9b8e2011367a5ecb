/*
 * Declares an empty public class, so its instances carry no data or behaviour of their own.
 */
package in.obtelin.recruiter.bean;

public class FlagCandidate {
}
