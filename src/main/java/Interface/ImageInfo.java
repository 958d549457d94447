/*
 * Records an image's size and resource path. loadImage reads the image on demand and, if loading
 * fails, prints the error and returns null.
 */
package Interface;

import javax.microedition.lcdui.Image;

class ImageInfo {
	
	int m_nWidth, m_nHeight;
	String m_strPath;
	
	public ImageInfo(int nWidth, int nHeight, String strPath) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_strPath = strPath;
	}
	
	public int getHeight() {
		return m_nHeight;
	}
	
	public int getWidth() {
		return m_nWidth;
	}
	
	public Image loadImage() {
		try {
			return Image.createImage(m_strPath);
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}
	
}
