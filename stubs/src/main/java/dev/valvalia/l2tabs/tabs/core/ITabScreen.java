// Stand-in for the l2tabs library's ITabScreen: a screen that shows a row of tabs.
package dev.valvalia.l2tabs.tabs.core;

public interface ITabScreen {

	int screenWidth();

	int screenHeight();
}
