package Interface;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Загрузка из менеджера ресурсов 
 * того изображения под заданный 
 * размер экрана, которое лучше всего подходит
 */
public class MostFitImage
{
	//список всех возможных изображений
	Vector m_lstImagesInfo;
	
	//выбранное изображение, которое более всего подходит под размер экрана
	Image m_imgMostFit;
	
	public MostFitImage()
	{
		m_lstImagesInfo = new Vector();
	}
	
	/**
	 * Добавление нового изображения в список
	 * 
	 * @param nWidth
	 * 		ширина исходного изображения
	 * @param nHeight
	 * 		высота исходного изображения
	 * @param strPath 
	 * 		полный путь к файлу изображения
	 */
	public void addImage(
		int nWidth,
		int nHeight,
		String strPath)
	{
		m_lstImagesInfo.addElement(new ImageInfo(nWidth, nHeight, strPath));
	}
	
	public int getHeight()
	{
		// This is valid only after loadMostFitImage has loaded an image; until then m_imgMostFit
		// is null.
		return m_imgMostFit.getHeight();
	}
	
	public Image getImage()
	{
		return m_imgMostFit;
	}
	
	/**
	 * Разница между изображением и экраном.
	 * 
	 * @param nFirstWidth
	 * 		ширина первого изображения
	 * @param nFirstHeight
	 * 		высота первого изображения
	 * @param nSecondWidth
	 * 		ширина второго изображения
	 * @param nSecondHeight
	 * 		высота второго изображения
	 * @return сумма разностей ширин и высот первого и второго изображений
	 */
	private static int getImagesDelta(
		int nFirstWidth,
		int nFirstHeight,
		int nSecondWidth,
		int nSecondHeight)
	{
		// The result is screen size minus image size, summed over both axes. It is positive when
		// the image is smaller. For example, a 176x208 screen and a 128x160 image give 48+48=96.
		return nFirstWidth - nSecondWidth + nFirstHeight - nSecondHeight;
	}
	
	public int getWidth()
	{
		return m_imgMostFit.getWidth();
	}

	/**
	 * Поиск наиболее подходящего изображения
	 * и его загрузка в управляемый класс
	 */
	public void loadMostFitImage(int nWidth, int nHeight)
	{
		// The choice order is: an image that fits entirely; otherwise one overflowing both axes;
		// only then one overflowing a single axis. With no images added, m_imgMostFit stays
		// unchanged.
		int nCurrentWidth;
		int nCurrentHeight;
		ImageInfo objImageInfo;
		
		//наиболее подходящее изображение,
		//помещающееся в экран полностью
		ImageInfo objFitInfo = null;
		//величина отклонения его размеров от размеров экрана
		int nFitDelta = 0;
		//найдено ли подходящее изображение
		boolean bFoundOneFit = false;
		
		//наиболее подходящее изображение,
		//выходящее за экран по обоим измерениям
		ImageInfo objNotFitInfo = null;
		//величина отклонения его размеров от размеров экрана
		int nNotFitDelta = 0;
		//найдено ли подходящее изображение
		boolean bFoundOneNotFit = false;
		
		//наиболее подходящее изображение,
		//выходящее за экран только по одному измерению
		ImageInfo objPartialFitInfo = null;
		//величина отклонения его размеров от размеров экрана
		int nPartialFitDelta = 0;
		//найдено ли подходящее изображение
		boolean bFoundOnePartialFit = false;

		//перебор всех доступных размеров
		for (
			Enumeration objEnumeration = m_lstImagesInfo.elements();
			objEnumeration.hasMoreElements();
		)
		{
			//получение очередного размера
			objImageInfo = (ImageInfo)objEnumeration.nextElement();
			
			//получение текущих размеров
			nCurrentWidth = objImageInfo.getWidth();
			nCurrentHeight = objImageInfo.getHeight();
			
			//получение отклонения изображения от экрана
			int nDelta = getImagesDelta(
				nWidth,
				nHeight,
				nCurrentWidth,
				nCurrentHeight);
			
			//изображение попадает на экран полностью
			if ( (nCurrentWidth <= nWidth) && (nCurrentHeight <= nHeight))
			{
				// Fitting images have delta >= 0, so the smallest delta is the largest image that
				// fits. Ties keep the image added first.
				if ( (bFoundOneFit == false) || (nDelta < nFitDelta))
				{
					bFoundOneFit = true;
					objFitInfo = objImageInfo;
					nFitDelta = nDelta;
				}
			}
			else
			//изображение выходит за экран по обоим измерениям
			if ( (nCurrentWidth > nWidth) && (nCurrentHeight > nHeight))
			{
				// Here delta is negative, so the larger value means the smaller overshoot. On
				// 176x208, a 200x220 image gives -36 and beats a 240x320 image at -176.
				if ( (bFoundOneNotFit == false) || (nDelta > nNotFitDelta))
				{
					bFoundOneNotFit = true;
					objNotFitInfo = objImageInfo;
					nNotFitDelta = nDelta;
				}
			}
			else
			//изображение выходит за экран частично
			{
				// The signs are mixed here, so abs is compared. Overshoot on one axis can cancel
				// slack on the other: a 200x160 image on 176x208 gives -24+48=24.
				if (
					(bFoundOnePartialFit == false) ||
					(Math.abs(nDelta) < Math.abs(nPartialFitDelta)))
				{
					bFoundOnePartialFit = true;
					objPartialFitInfo = objImageInfo;
					nPartialFitDelta = nDelta;
				}
			}
		}
		
		//загрузка выбранного изображения
		if (bFoundOneFit)
		{
			//если нашлось изображение, вписывающееся в экран полностью,
			//выбираем именно его
			m_imgMostFit = objFitInfo.loadImage();
		}
		else
		if (bFoundOneNotFit)
		{
			//выбираем изображение, которое меньше всего выходит за экран
			m_imgMostFit = objNotFitInfo.loadImage();
		}
		else
		if (bFoundOnePartialFit)
		{
			//иначе выбираем частично вписывающееся
			//с наименьшим отклонением от экрана
			m_imgMostFit = objPartialFitInfo.loadImage();
		}
	}
}
