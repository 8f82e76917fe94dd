/*
 * Manages the sound file combo box for the current package: it copies a sound file from any path
 * into the package's folder under the sounds directory, deletes the selected file or shows its
 * properties, and rebuilds the list. Every path is the sounds directory, then owner.packagePath
 * when that isn't empty, then the file name. bindComponents must run before the other methods
 * because it takes the combo box and listener from the owner.
 */
package javatools;

import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
* Controller class to manipulate the Sound file specific widgets in the frame.
* It copies, deletes and lists the sound files of the current package.
*/
public final class SoundFileController {

	private static final SoundFileFilter soundFilter = new SoundFileFilter();

	// instance variables
	public JavaTools owner = null;
	private MenuActionListener listener = null;
	private JComboBox soundCombo = null;
	private String message = null;

	public SoundFileController(JavaTools owner) {
		super();
		this.owner = owner;
	}

	// methods
	public final void bindComponents() {
		listener = owner.actionHandler;
		soundCombo = owner.soundFileBox;

	}

	/**
	 * Accepts a path by its extension alone, then requires the file to exist and be readable. The
	 * name after the last separator is kept, so with separator '/' the path "/tmp/beep.wav" and
	 * package path "demo" copy to the sounds directory under demo/beep.wav.
	 */
	public final void copySoundFile() {
		String existingFilePath = null;
		message = "Enter existing Sound File path ending with .aif, .au, .mid, .rmf, .snd or .wav";
		String line = null;
		File existingSoundFile = null;
		File newSoundFile = null;
		String existingFileName = null;
		String newFileName = null;
		String packagePath = null;
		int separatorPosition = -1;

		if ((line = ToolsUtil.askInput(message)) == null)
			return;

		if (line.endsWith(".aif") || line.endsWith(".au")
				|| line.endsWith(".mid") || line.endsWith(".rmf")
				|| line.endsWith(".snd") || line.endsWith(".wav")) {
			existingFilePath = line;
			// try to read existing file
			if ((existingSoundFile = new File(existingFilePath)).isFile()) {
				if (existingSoundFile.canRead()) {

					if ((separatorPosition = existingFilePath
							.lastIndexOf(File.separatorChar)) > -1)
						existingFileName = existingFilePath
								.substring(separatorPosition + 1);
					else
						existingFileName = existingFilePath;

					packagePath = owner.packagePath;

					if (packagePath.equals(""))
						newFileName = existingFileName;
					else
						newFileName = packagePath + File.separatorChar
								+ existingFileName;

					// An existing target is refused rather than overwritten.
					if ((newSoundFile = new File(EnvironmentConfig.soundsDir
							+ File.separatorChar + newFileName)).isFile()) {
						message = "You can't copy into Sound File\n"
								+ newFileName + "\nbecause it already exists";
						ToolsUtil.showError(message);
					} else if (!newSoundFile.getParentFile().canWrite()) {
						message = "You can't copy into Sound File\n"
								+ newFileName
								+ "\nbecause its parent isn't writable";
						ToolsUtil.showError(message);
					} else {
						ToolsUtil.copyFile(existingSoundFile, newSoundFile);
						// The list is rebuilt selecting the copied file by its bare name, which is
						// how the combo box shows it.
						refreshSoundList(existingFileName);
					}
				} else {
					message = "You can't copy existing Sound File\n"
							+ existingFilePath + "\nbecause it isn't readable";
					ToolsUtil.showError(message);
				}
			} else {
				message = "You can't copy existing Sound File\n"
						+ existingFilePath + "\nbecause it doesn't exist";
				ToolsUtil.showError(message);
			}
		} else {
			message = "Invalid existing Sound File path\n" + line;
			ToolsUtil.showError(message);
		}
	}

	/**
	 * The selected name is bare, so the package path is added back to find the file. A file that
	 * no longer exists also fails the canWrite check and is reported as not writable.
	 */
	public final void deleteSoundFile() {
		String existingFileName = soundCombo.getSelectedItem().toString();
		if (existingFileName.equals("")) {
			message = "You can't delete Sound File until you've selected Sound File";
			ToolsUtil.showError(message);
		} else {
			String packagePath = null;
			File existingSoundFile = null;
			int result = 0;

			packagePath = owner.packagePath;
			String fileName = null;

			if (packagePath.equals(""))
				fileName = existingFileName;
			else
				fileName = packagePath + File.separatorChar
						+ existingFileName;

			if (!(existingSoundFile = new File(EnvironmentConfig.soundsDir
					+ File.separatorChar + fileName)).canWrite()) {
				message = "You can't delete Sound File\n" + fileName
						+ "\nbecause it isn't writable";
				ToolsUtil.showError(message);
			} else {
				message = "Are you sure you want to delete Sound File\n"
						+ fileName;
				result = ToolsUtil.confirm(message);
				// Any answer other than Yes cancels the delete.
				if (result != JOptionPane.YES_OPTION)
					return;

				existingSoundFile.delete();
				// After deleting, the first remaining file is selected if any remain.
				refreshSoundList("First Name");
			}
		}
	}

	/**
	 * Builds the package folder path and appends the selected bare name.
	 */
	public final void showSoundProperties() {
		String selectedName = soundCombo.getSelectedItem().toString();

		if (selectedName.equals("")) {
			message = "You can't show Sound File Properties until you've selected Sound File";
			ToolsUtil.showError(message);

		} else {
			String packagePath = null;
			packagePath = owner.packagePath;
			String fileName = null;
			if (packagePath.equals(""))
				fileName = EnvironmentConfig.soundsDir;
			else
				fileName = EnvironmentConfig.soundsDir + File.separatorChar
						+ packagePath;

			ToolsUtil.showFileInfo("Sound File Properties", fileName
					+ File.separatorChar + selectedName, false);
		}
	}

	/**
	 * Lists the package's folder, creating it and any missing parents first, so a new package
	 * starts with only the blank entry. "First Name" selects the first real file if any; any other
	 * value is selected by name.
	 */
	public final void refreshSoundList(String selectedName) {
		File directory = null;
		String fullFileName = null;
		String packagePath = owner.packagePath;

		if (packagePath.equals(""))
			directory = new File(EnvironmentConfig.soundsDir);
		else {
			fullFileName = EnvironmentConfig.soundsDir + File.separatorChar
					+ packagePath;
			directory = new File(fullFileName);
		}

		directory.mkdirs();

		String list[] = directory.list(soundFilter);
		Arrays.sort(list);
		// remove the listener, repopulate the list.
		soundCombo.removeActionListener(listener);
		soundCombo.removeAllItems();
		soundCombo.addItem("");

		for (int i = 0; i < list.length; i++) {
			soundCombo.addItem(list[i]);
		}

		if (selectedName.equals("First Name")) {
			if (soundCombo.getItemCount() > 1)
				soundCombo.setSelectedIndex(1);
		} else
			soundCombo.setSelectedItem(selectedName);

		// Re-attached after the selection is set, so the rebuild sends no action to the listener.
		soundCombo.addActionListener(listener);
	}
}
