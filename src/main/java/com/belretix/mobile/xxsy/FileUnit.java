/*
 * Deletes files and directory trees, and prints a directory tree to standard output. deleteFile
 * checks the path and, for a directory, hands off to delAllFile. delAllFile and delFolder call
 * each other to empty and remove subdirectories.
 */
package com.belretix.mobile.xxsy;

import java.io.File;

/**
 * 文件管理工具类
 */
public class FileUnit {

	 /**     
	 * 删除指定目录下的文件及目录，若为文件则直接删除
	 * @param path 路径
	 * @return 是否删除了内容
	 */
	public static boolean deleteFile(String path) {
	    File file = new File(path);
	    if (!file.exists()) {
	     return false;
	    }
	    // For a directory only its contents are removed, and the directory itself stays. The
	    // result is true if any entry was found inside.
	    if (file.isDirectory()) { 
	     if (delAllFile(path)) {
	      return true;
	     } else {
	      return false;
	     }
	    } else {
	     // A plain file returns the result of File.delete, so a failed delete gives false.
	     return file.delete();
	    }
	}


	/**
	 * 删除全部子文件
	 * @param path 目录路径
	 * @return 是否删除了内容
	 */
	private static boolean delAllFile(String path) {
	    // Set to true once any file or subdirectory entry is processed, whether or not its delete
	    // call succeeded.
	    boolean flag = false;
	    File file = new File(path);
	    if (!file.exists()) {
	     return flag;
	    }
	    String[] tempList = file.list();
	    // File.list returns null when the path is not a directory or cannot be read.
	    if (tempList == null) {
	     return flag;
	    }
	    File temp = null;
	    for (int i = 0; i < tempList.length; i++) {
	     // Avoids a doubled separator: "a/" plus "x" gives "a/x", and "a" gives "a" + separator +
	     // "x".
	     if (path.endsWith(File.separator)) {
	      temp = new File(path + tempList[i]);
	     } else {
	      temp = new File(path + File.separator + tempList[i]);
	     }
	     if (temp.isFile()) {
	      temp.delete();
	      flag = true;
	     }
	     if (temp.isDirectory()) {
	      delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
	      // File.delete removes only an empty directory, so delFolder empties it again before
	      // deleting it.
	      delFolder(path + "/" + tempList[i]);// 再删除空文件夹
	      flag = true;
	     }
	    }
	    return flag;
	}


	/**
	 * 删除指定目录文件夹
	 * @param folderPath 目录路径
	 */
	private static void delFolder(String folderPath) {
	    try {
	     delAllFile(folderPath); // 删除完里面所有内容
	     File myFilePath = new File(folderPath);
	     myFilePath.delete(); // 删除空文件夹
	    } catch (Exception e) {
	     e.printStackTrace();
	    }
	}
	
	
	/**
	 * 递归打印目录下的所有文件
	 * @param path 目录路径
	 */
	public static void  showFiles(String path){
        // 获得这个文件对象
        File myFile = new File(path);
        // 判断是文件是否存在
        if (myFile.exists()) {
            // 取得子文件
            File[] files = myFile.listFiles();
            // listFiles returns null for a plain file or an unreadable directory, which ends that
            // branch silently.
            if (files == null) {
                return;
            }
            // 输出文件夹中的子文件
            for (File f : files) {
                // 若还是文件夹则进入递归
                if (f.isDirectory()) {
                    // A directory is printed first and then walked recursively, so each parent
                    // line comes before its children.
                    System.out.println("文件夹:" + f.getAbsolutePath());
                    showFiles(f.getAbsolutePath());
                } else {

                    System.out.println("文件:" + f.getAbsolutePath());

                }
            }
        } else {
            System.out.println("文件不存在!");
        }
		}
	
}
