package Game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A wrapper for sound effects to apply in game process.
 */
public class Sounder {
	// Sound resource player objects
	private Player m_objCutLinesPlayer;
	private Player m_objDropPlayer;
	private Player m_objGameOverPlayer;
	// Sound resources volume control objects
	private VolumeControl m_objCutLinesVolumeControl;
	private VolumeControl m_objDropVolumeControl;
	private VolumeControl m_objGameOverVolumeControl;
	
	/**
	 * Class constructor.
	 */
	public Sounder() {
		// One try covers all three loads. A failure leaves the players and controls not yet
		// reached null, which the play methods check.
		try {
			InputStream objInputStream;
			// Loading cut_lines.mp3...
			objInputStream = getClass().getResourceAsStream("/Sound/cut_lines.mp3");
			m_objCutLinesPlayer = Manager.createPlayer(objInputStream, "audio/mpeg");
			// realize must come before getControl, which throws IllegalStateException on an
			// unrealized player.
			m_objCutLinesPlayer.realize();
			// getControl returns null when the player offers no volume control.
			m_objCutLinesVolumeControl = (VolumeControl)m_objCutLinesPlayer.getControl("VolumeControl");
			// Loading drop.mp3...
			objInputStream = getClass().getResourceAsStream("/Sound/drop.mp3");
			m_objDropPlayer = Manager.createPlayer(objInputStream, "audio/mpeg");
			m_objDropPlayer.realize();
			m_objDropVolumeControl = (VolumeControl)m_objDropPlayer.getControl("VolumeControl");
			// Loading game_over.mp3...
			objInputStream = getClass().getResourceAsStream("/Sound/game_over.mp3");
			m_objGameOverPlayer = Manager.createPlayer(objInputStream, "audio/mpeg");
			m_objGameOverPlayer.realize();
			m_objGameOverVolumeControl = (VolumeControl)m_objGameOverPlayer.getControl("VolumeControl");
		} catch (Exception e) {  // Never do this in released programs :)
			System.out.println(e);
		}
	}
	
	/**
	 * Called by TetrisGame object when game lines are cut.
	 */
	public void onCutLines() {
		try {
			// Null when this resource failed to load.
			if (m_objCutLinesPlayer != null)
				m_objCutLinesPlayer.start();
		} catch (Exception e) {  // Never do this in released programs :)
			System.out.println(e);
		}
	}
	
	/**
	 * Called by TetrisGame object when a figure is dropped
	 * without any game lines being cut.
	 */
	public void onDrop() {
		try {
			if (m_objDropPlayer != null)
				m_objDropPlayer.start();
		} catch (Exception e) {  // Never do this in released programs :)
			System.out.println(e);
		}
	}
	
	/**
	 * Called by TetrisGame object when game is over.
	 */
	public void onGameOver() {
		try {
			if (m_objGameOverPlayer != null)
				m_objGameOverPlayer.start();
		} catch (Exception e) {  // Never do this in released programs :)
			System.out.println(e);
		}
	}
	
	/**
	 * Turns on or off the sound.
	 * 
	 * @param bMuteSound true if sound is to be turned off, false otherwise
	 */
	public void setMute(boolean bMuteSound) {
		// Only the cut-lines control is tested. If it exists but a later one is null, the call
		// throws inside the try and the remaining controls are left unchanged.
		if (m_objCutLinesVolumeControl != null) {
			try {
				m_objCutLinesVolumeControl.setMute(bMuteSound);
				m_objDropVolumeControl.setMute(bMuteSound);
				m_objGameOverVolumeControl.setMute(bMuteSound);
			} catch (Exception e) {  // Never do this in released programs :)
				System.out.println(e);
			}
		}
	}
	
	/**
	 * Sets the volume of the sound.
	 * 
	 * @param nVolume volume
	 */
	public void setVolume(int nVolume) {
		if (m_objCutLinesVolumeControl != null) {
			try {
				// VolumeControl levels run from 0 to 100; the API clamps values outside that
				// range.
				m_objCutLinesVolumeControl.setLevel(nVolume);
				m_objDropVolumeControl.setLevel(nVolume);
				m_objGameOverVolumeControl.setLevel(nVolume);
			} catch (Exception e) {  // Never do this in released programs :)
				System.out.println(e);
			}
		}
	}
}
