/*
 * Reports whether a path names something that exists, via File.exists.
 */
import java.io.File;

public final class FileChecker {

	public static boolean fileExists(String path){
        File file = new File(path);
        boolean exists = file.exists();
        return exists;
    }
}
