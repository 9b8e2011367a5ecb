/*
 * Empty final class with no members; it holds no state and declares no behaviour.
 */
package in.obtelin.jobseeker.activity.setting;

public final class SettingsHolder {}
