/*
 * Declares an empty public class with no fields or methods, only the implicit no-argument
 * constructor.
 */
package in.obtelin.recruiter.bean;

public class CompanyVerificationDocument {
}
