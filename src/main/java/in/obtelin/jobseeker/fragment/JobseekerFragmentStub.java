/*
 * An empty final class with no fields, methods or constructors.
 */
package in.obtelin.jobseeker.fragment;

public final class JobseekerFragmentStub {
}
