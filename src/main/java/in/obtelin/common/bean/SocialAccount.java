/*
 * An empty type with no fields or methods, so its instances carry no state.
 */
package in.obtelin.common.bean;

public class SocialAccount {
}
