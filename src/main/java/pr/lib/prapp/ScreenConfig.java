package pr.lib.prapp;

/**
 * Scales positions and sizes from a design resolution to the real screen, each axis on its own.
 */
public class ScreenConfig {

	private final int mScreenWidth;
	private final int mScreenHeight;
	private int mDesignWidth;
	private int mDesignHeight;

	public ScreenConfig(int pScreenWidth, int pScreenHeight) {
		this.mScreenWidth = pScreenWidth;
		this.mScreenHeight = pScreenHeight;
		this.mDesignWidth = pScreenWidth;
		this.mDesignHeight = pScreenHeight;
	}

	public void setSize(int pDesignWidth, int pDesignHeight) {
		this.mDesignWidth = pDesignWidth;
		this.mDesignHeight = pDesignHeight;
	}

	public int getX(int pDesignX) {
		return pDesignX * this.mScreenWidth / this.mDesignWidth;
	}

	public int getY(int pDesignY) {
		return pDesignY * this.mScreenHeight / this.mDesignHeight;
	}
}
