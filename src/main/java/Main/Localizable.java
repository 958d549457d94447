/*
 * Callback that Localizer.setLocale invokes on each registered object after switching languages.
 */
package Main;

public interface Localizable {
	public void localize();
}
