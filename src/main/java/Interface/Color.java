/*
 * Converts between packed 0xRRGGBB integers and HSV, with hue in degrees 0 to 359 and saturation
 * and value as percentages 0 to 100. Integer arithmetic truncates every result.
 */
package Interface;

/**
*	This class is needed in order to be comfortable to work with colors.
*	It helps to switch between different color spaces.
***/
public class Color
{
	private Color()
	{
	}

	public static int blue( int nColor )
	{
		return nColor & 0xff;
	}

	public static int fromHSV( int nHue, int nSaturation, int nValue )
	{
		int nRed, nGreen, nBlue;

		if( nSaturation == 0 )
			nRed = nGreen = nBlue = ( 255 * nValue / 100 );
		else
		{
			// The hue circle splits into six 60-degree segments; in each, one channel is at the
			// maximum, one at the minimum and one ramps between them. E.g. H=90, S=100, V=100
			// gives segment 1, max 255, min 0, mid = 255*30/60 = 127, flipped to 255-127 = 128
			// because the segment is odd, so R=128, G=255, B=0.
			int nColorCircleSegment = nHue / 60;

			int nMaxRGB = 255 * nValue / 100;
			int nMinRGB = 255 * nValue * ( 100 - nSaturation ) / 100 / 100;
			int nMidRGB = ( nMaxRGB - nMinRGB ) * ( nHue % 60 ) / 60;

			if( nColorCircleSegment % 2 == 0 )//even
				nMidRGB += nMinRGB;
			else
				nMidRGB = nMaxRGB - nMidRGB;

			switch( nColorCircleSegment )
			{
			case 0:
				nRed = nMaxRGB;
				nGreen = nMidRGB;
				nBlue = nMinRGB;
				break;
			case 1:
				nRed = nMidRGB;
				nGreen = nMaxRGB;
				nBlue = nMinRGB;
				break;
			case 2:
				nRed = nMinRGB;
				nGreen = nMaxRGB;
				nBlue = nMidRGB;
				break;
			case 3:
				nRed = nMinRGB;
				nGreen = nMidRGB;
				nBlue = nMaxRGB;
				break;
			case 4:
				nRed = nMidRGB;
				nGreen = nMinRGB;
				nBlue = nMaxRGB;
				break;
			default:
				nRed = nMaxRGB;
				nGreen = nMinRGB;
				nBlue = nMidRGB;
				break;
			}
		}

		return ( nRed << 16 ) + ( nGreen << 8 ) + nBlue;
	}

	/**
	 * Components are added without masking, so each must be 0 to 255 or it spills into the
	 * neighbouring byte.
	 */
	public static int fromRGB( int nRed, int nGreen, int nBlue )
	{
		return ( nRed << 16 ) + ( nGreen << 8 ) + nBlue;
	}

	public static int green( int nColor )
	{
		return ( nColor & 0xff00 ) >> 8;
	}

	public static int hue( int nColor )
	{
		int nRed = red( nColor );
		int nGreen = green( nColor );
		int nBlue = blue( nColor );

		int nMaxRGB = Math.max( Math.max( nRed, nGreen ), nBlue );
		int nMinRGB = Math.min( Math.min( nRed, nGreen ), nBlue );

		int nResult;

		if( nMaxRGB == nMinRGB )
			return 0; //in the center

		if( nMaxRGB == nRed )
			nResult = ( nGreen - nBlue ) * 60 / ( nMaxRGB - nMinRGB );
		else if( nMaxRGB == nGreen )
			nResult = 120 + ( nBlue - nRed ) * 60 / ( nMaxRGB - nMinRGB );
		else
			nResult = 240 + ( nRed - nGreen ) * 60 / ( nMaxRGB - nMinRGB );

		// A red-dominant colour with more blue than green comes out negative, e.g. R=255, G=0,
		// B=255 gives -60, wrapped to 300.
		if( nResult < 0 )
			return nResult + 360;
		else if( nResult >= 360 )
			return nResult - 360;
		else
			return nResult;
	}

	public static int red( int nColor )
	{
		return ( nColor & 0xff0000 ) >> 16;
	}

	public static int saturation( int nColor )
	{
		int nRed = red( nColor );
		int nGreen = green( nColor );
		int nBlue = blue( nColor );

		int nMaxRGB = Math.max( Math.max( nRed, nGreen ), nBlue );

		// Black has no maximum to divide by, so it is reported as unsaturated.
		if( nMaxRGB == 0 )
			return 0; //in the center

		int nMinRGB = Math.min( Math.min( nRed, nGreen ), nBlue );

		return ( nMaxRGB - nMinRGB ) * 100 / nMaxRGB;
	}

	public static int value( int nColor )
	{
		// E.g. a brightest channel of 128 gives 128*100/255 = 50.
		return Math.max( Math.max( red( nColor ), green( nColor ) ), blue( nColor ) ) * 100 / 255;
	}
}
