package in.obtelin.c.f;

/**
 * Declares no members, so implementing it adds nothing.
 */
public interface ApiServiceBase {

}
