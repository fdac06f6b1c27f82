package com.caldazo.provision.core.util;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The file manager.
 *
 */
public class FileManager {

  /**
   * Created eagerly, and the constructor runs configure. A missing or invalid root therefore fails
   * class initialisation with an Error.
   */
  private static FileManager manager = new FileManager();

  private String root = null;
  private CTLogger logger = null;

  private FileManager() {
    logger = LoggingManager.getLogger(this.getClass());
    configure();
  }

  public static FileManager getFileManager() {
    return manager;
  }

  /**
   * Make File for a folder and filename relative to the given root path.
   *
   * @return  File
   */
  public File makeFile(String rootPath, String folder, String filename) {

    if (rootPath == null || rootPath.length() == 0) {
      throw new IllegalArgumentException("The root path is null or empty");
    }

    if (folder == null || folder.length() == 0) {
      throw new IllegalArgumentException(logger.error(29));
    }

    if (filename == null || filename.length() == 0) {
      throw new IllegalArgumentException(logger.error(30));
    }

    StringBuffer buffer = new StringBuffer();

    //Append rootPath + File.separator + folder
    buffer.append(rootPath).append(File.separator).append(folder);

    // The trim applies to the whole joined path, so only leading spaces of rootPath and trailing
    // spaces of folder are removed.
    File directory = new File(buffer.toString().trim());

    //Make directory if not exists, else raise error (it must a directory)
    if (!directory.exists()) {
      // mkdir creates only the last level. The folder's parent must already exist for the
      // directory to appear.
      directory.mkdir();
    } else if (!directory.isDirectory()) {
      Object[] args = new Object[] {buffer.toString()};
      // An existing non-directory at that path throws an Error, not an exception.
      throw new Error(logger.error(31, args));
    }

    buffer.append(File.separator).append(filename);

    File file =new File(buffer.toString().trim());

    // Only the path is built. The file itself is not created.
    return file;
  }

  /**
   * Make File for a folder and filename relative the default root path.
   *
   * @return  File
   */
  public File makeFile(String folder, String filename) {
    return makeFile(root, folder, filename);
  }

  /**
   * Make FileWritter instance for a file
   *
   * @param   file
   * @return  FileWriter
   */
  public FileWriter makeFileWriter(File file) {
    if (file == null) {
      throw new IllegalArgumentException(logger.error(32));
    }

    FileWriter writter = null;
    try {
      // Opened in append mode, so existing content is kept and new output goes after it.
      writter = new FileWriter(file, true);
    } catch (IOException exception) {
      Object[] args = new Object[] {file.getName()};
      throw new Error(logger.error(33, args, exception));
    }

    return writter;
  }

  /**
   * Strip the extension from a file name
   *
   * @return  file name without extension
   */
  public String extractFileName(String path) {
    if (path == null || path.length() == 0) {
      throw new IllegalArgumentException(logger.error(34));
    }

    // The last dot anywhere in the path counts: "report.tar.gz" gives "report.tar", and
    // "dir.v2/report" gives "dir".
    int index = path.lastIndexOf('.');

    return (index > -1 ? path.substring(0,index):path);
  }

  /**
   * Extract the file path without file name
   *
   * @return  file path
   */
  public String extractFilePath(String path) {
    if (path == null || path.length() == 0) {
      throw new IllegalArgumentException(logger.error(34));
    }

    // Splits on the platform separator. On Unix "/data/out/r.xml" gives "/data/out", and a path
    // without a separator comes back unchanged.
    int index = path.lastIndexOf(File.separator);

    return (index > -1 ? path.substring(0,index):path);
  }

  /**
   * Delete a directory and its content children (files and sub-folder)
   *
   * @return true if the directory and the content is deleted
   */
  public boolean deleteDir(File directory) {

    if (directory == null) {
      throw new IllegalArgumentException(logger.error(35));
    }

    // Children are deleted depth first. Deletion stops at the first failure, leaving the remaining
    // entries in place. A plain file is deleted directly.
    if (directory.isDirectory()) {
       String[] children = directory.list();
       if (children == null) {
         return false;
       }
       for (int i=0; i<children.length; i++) {
         boolean success = deleteDir(new File(directory, children[i]));
         if (!success) {
          return false;
         }
       }
    }

    return directory.delete();
  }

  /**
   * Close FileWriter.
   *
   */
  public void close(FileWriter fileWriter) {
    if(fileWriter == null){
      return;
    }
    // Close failures are swallowed, so callers cannot tell whether buffered data reached the file.
    try {
      fileWriter.close();
    } catch (IOException exc) {
      // Ignored.
    }
    fileWriter = null;
  }

  /**
   * Configure property of FileManager
   *
   */
  private void configure() {

    try {
      ConfigurationManager configManager =
        ConfigurationManagerFactory.getInstance();

      URLPropertiesConfiguration config =
        (URLPropertiesConfiguration)configManager.lookup(
          "service/common", "provision");

      // This property is required. Missing or blank makes construction fail with an Error.
      root = config.getProperty("com.caldazo.provision.dir.root");

      if (root == null || root.trim().length() == 0) {
        throw new Error(logger.error(36));
      }

      File rootDirectory = new File(root);

      //Make directory if not exists, else raise error (it must a directory)
      if (!rootDirectory.exists()) {
        // Only the last level is created. The isDirectory check below also catches an mkdir that
        // failed.
        rootDirectory.mkdir();
      }

      if (!rootDirectory.isDirectory()) {
        Object[] args = new Object[] {root};
        throw new Error(logger.error(37,args));
      }

    } catch (CTException exception) {
      throw new Error(logger.error(38, exception));
    }

    return;
  }

}
