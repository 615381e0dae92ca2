package mobi.cb.addonsproject2;

/**
 * One catalogue entry: its title, the asset path of its image and the name of its file among the
 * assets.
 */
public class Mod {

    public String mTitle;
    public String mImageName;
    public String mFileName;

    public Mod(String title, String imageName, String fileName) {
        mTitle = title;
        mImageName = imageName;
        mFileName = fileName;
    }
}
