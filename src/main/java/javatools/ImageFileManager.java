package javatools;

import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

//---------------------------------------------------------------------------------

/**
* The ImageFileManager class manages the Image Files in the Images Folder.
* You can copy an Image File from another location on your hard disk
* into the Images Folder, delete it or show its properties.
*/
public final class ImageFileManager {
    
    //image filename filter
	
    private static final ImageFileFilter imageFilter = new ImageFileFilter();

    public JavaTools tools = null;

    private MenuActionListener listener = null;
    private JComboBox imageComboBox = null;
    private String message = null;

//---------------------------------------------------------------------------------

    /**
    * Creates an ImageFileManager for a Java Tools window.
    * @param tools       Java Tools window
    */
    public ImageFileManager(JavaTools tools) {

        this.tools = tools;
    }
//---------------------------------------------------------------------------------

    /**
    * Takes the action listener and the Image File form from the Java Tools window.
    */
    public final void bindComponents() {

        // This must be called before deleteImage, showImageProperties or refreshImageList, which
        // use both fields without a null check.
        listener = tools.actionHandler;
        imageComboBox = tools.imageFileBox;
    }
//---------------------------------------------------------------------------------

    /**
    * Copies a GIF or JPG File from any folder on the hard drive into the Images Folder in Java Tools.
    * Files with other suffixes are rejected.
    */
    public final void copyImage() {

        message = "Enter existing Image File path ending with .gif or .jpg";
        String anyFilePath = ToolsUtil.askInput(message);

        if (anyFilePath == null)
            return;

        // The suffix test is case sensitive, so names such as .GIF or .jpeg are rejected.
        if (! (anyFilePath.endsWith(".gif") || anyFilePath.endsWith(".jpg"))) { 

            message = "Invalid existing Image File path\n" + anyFilePath;
            ToolsUtil.showError(message);
            return;
        }

        File anyFile = new File(anyFilePath);

        if (! anyFile.isFile()) {

            message = "You can't copy existing Image File\n" + anyFilePath + "\nbecause it doesn't exist";
            ToolsUtil.showError(message);
            return;
        }
        if (! anyFile.canRead()) {

            message = "You can't copy existing Image File\n" + anyFilePath + "\nbecause it isn't readable";
            ToolsUtil.showError(message);
            return;
        }
        String imageFileName = null;
        int fileSepIndex = -1;

        // Only the file name is kept. It is copied under the current package's folder in the
        // Images Folder. For example, with package a/b, /tmp/x.gif goes to images/a/b/x.gif.
        fileSepIndex = anyFilePath.lastIndexOf(File.separatorChar);

        if (fileSepIndex > -1)
            imageFileName = anyFilePath.substring(fileSepIndex + 1);
        else
            imageFileName = anyFilePath;

        String packagePath = null;
        String imagePath = null;

        packagePath = tools.packagePath;

        if (packagePath.equals(""))
            imagePath = imageFileName;
        else
            imagePath = packagePath + File.separatorChar + imageFileName;

        File imageFile = new File(EnvironmentConfig.imagesDir + File.separatorChar + imagePath);

        // An existing image is never overwritten; the user has to delete it first.
        if (imageFile.isFile()) {

            message = "You can't copy into Image File\n" + imagePath + "\nbecause it already exists";
            ToolsUtil.showError(message);
            return;
        }

        // The package folder has to exist already. When it is missing, the parent is not writable
        // and the copy is refused.
        if (! imageFile.getParentFile().canWrite()) {

            message = "You can't copy into Image File\n" + imagePath + "\nbecause its parent isn't writable";
            ToolsUtil.showError(message);
            return;
        }
        ToolsUtil.copyFile(anyFile, imageFile);

        refreshImageList(imageFileName);
    }
//---------------------------------------------------------------------------------

    /**
    * Deletes the Image File in the Images Folder selected in the Image File form.
    * You can't delete the first entry in the Image File form because that entry is blank.
    */
    public final void deleteImage() {

        // Index 0 is always the blank entry added by refreshImageList, and an empty name means
        // nothing is selected.
        String imageFileName = imageComboBox.getSelectedItem().toString();

        if (imageFileName.equals("")) {

            message = "You can't delete Image File until you've selected Image File";
            ToolsUtil.showError(message);
            return;
        }
        String fileName = null;

        String packagePath = tools.packagePath;

        if (packagePath.equals(""))
            fileName = imageFileName;
        else
            fileName = packagePath + File.separatorChar + imageFileName;

        File imageFile = new File(EnvironmentConfig.imagesDir + File.separatorChar + fileName);

        if (! imageFile.canWrite()) {

            message = "You can't delete Image File\n" + fileName + "\nbecause it isn't writable";
            ToolsUtil.showError(message);
            return;
        }
        message = "Are you sure you want to delete Image File\n" + fileName;
        if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION)
            return;

        imageFile.delete();
        // "First Name" selects the first real image after a delete, if one remains.
        refreshImageList("First Name");
    }
//---------------------------------------------------------------------------------

    /**
    * Displays properties of the Image File in the Images Folder selected in the Image File form.
    * You can't show Image File properties for the first entry in the Image File form because
    * that entry is blank.
    */
    public final void showImageProperties() {

        String imageFileName = imageComboBox.getSelectedItem().toString();

        if (imageFileName.equals("")) {

            message = "You can't show Image File Properties until you've selected Image File";
            ToolsUtil.showError(message);
            return;
        }
        String filePath = null;

        String packagePath = tools.packagePath;

        if (packagePath.equals(""))
            filePath = EnvironmentConfig.imagesDir +
                File.separatorChar + imageFileName;
        else
            filePath = EnvironmentConfig.imagesDir +
                File.separatorChar + packagePath + File.separatorChar + imageFileName;

        ToolsUtil.showFileInfo("Image File Properties", filePath, false);
    }
//---------------------------------------------------------------------------------

    /**
    * Refreshes the Image File form with the images found in the Images Folder of the current package.
    * The form's first entry is blank. The selectItem parameter is the image to select;
    * "First Name" selects the first image, if any.
    * @param selectItem   image item selected
    */
    public final void refreshImageList(String selectItem) {

        File imagesFolder = null;

        String packagePath = tools.packagePath;

        if (packagePath.equals(""))
            imagesFolder = new File(EnvironmentConfig.imagesDir);
        else
            imagesFolder = new File(EnvironmentConfig.imagesDir + File.separatorChar + packagePath);

        // The package folder is created on demand so that list() has a directory to read.
        imagesFolder.mkdirs();

        // list() returns null when the folder cannot be read, and sort would then throw.
        String[] files = imagesFolder.list(imageFilter);

        Arrays.sort(files);

        // The listener is removed while the items are rebuilt and the selection is set, so these
        // changes do not trigger menu actions. It is added back at the end.
        imageComboBox.removeActionListener(listener);
        imageComboBox.removeAllItems();
        imageComboBox.addItem("");

        for (int i = 0; i < files.length; i++)
            imageComboBox.addItem(files[i]);

        if (selectItem.equals("First Name")) {

            if (imageComboBox.getItemCount() > 1)
                imageComboBox.setSelectedIndex(1);
        }
        else
            imageComboBox.setSelectedItem(selectItem);

        imageComboBox.addActionListener(listener);
    }
}
