/*
 * Computes a class's hash with BeanPersistentContent.precomputeHash and serializes it to a
 * ".phash" file under the output directory. The file is rewritten only when it is older than the
 * matching ".class" file there. The process exits with -1 on any failure and 0 on success or when
 * the hash is current.
 */
package com.caldazo.persist.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
* Command-line tool that precomputes the hash of a class
* and saves it in a ".phash" file next to the class file.
* Usage: PrecomputeHash [-o outputDir] className
*/
public class PrecomputeHash 
{
	
	public static void usage()
	{
		System.err.println("Invalid command line");
		System.exit(-1);
	}
	
	public static void main(String args[])
	{
			
		String className,pathname;
		
		// Only two forms are accepted: a bare class name, or "-o", a directory and a class name.
		if  (args.length != 1 && args.length != 3) usage();
		
		if (args.length == 1)
		{
			className = args[0];
			pathname = ".";
		}
		else // args.length == 3
		{
			if (args[0].compareTo("-o") != 0) usage();
			className = args[2];
			pathname = args[1];
		}
		
		Class clclass = null;
		File dir = new File(pathname);
		
		if (!dir.isDirectory()) 
		{
			System.err.println("Cannot find directory "+pathname);
			System.exit(-1);
		}
		
		// Package dots become path separators, so "a.b.C" gives "a/b/C.class" and "a/b/C.phash" on
		// a "/" system.
		String clname = className.replace('.',File.separatorChar) + ".class";
		String hashname = className.replace('.',File.separatorChar) + ".phash";
		
		File hashFile = new File(dir,hashname);
		File clFile = new File(dir,clname);
		
		File parentDir = hashFile.getParentFile();
		
		// The directory is checked again after mkdirs, because creating it can fail.
		if (! parentDir.isDirectory()) parentDir.mkdirs();
		if (! parentDir.isDirectory()) 
		{
			System.err.println("Cannot create directory "+parentDir);
			System.exit(-1);
		}
		
		// A hash counts as current only if both files exist and the class file is strictly older;
		// otherwise any stale hash is deleted.
		if (clFile.exists() && hashFile.exists())
		{
			if (clFile.lastModified() < hashFile.lastModified())
			{
				System.out.println("Hash for "+className+" uptodate.");
				System.exit(0);
			}
			else
			{
				hashFile.delete();
			}
		}
		else
		{
			hashFile.delete();
		}
		System.out.println("Precompute hash for "+className);
		
		try
		{
			// The class comes from the system class path, which need not be the ".class" file in
			// the output directory.
			clclass = ClassLoader.getSystemClassLoader().loadClass(className);
		}
		catch (Exception e) 
		{
			System.err.println("Cannot find "+className);
			System.exit(-1);
		}
		
		Object hash = BeanPersistentContent.precomputeHash(clclass);
		
		if (hash == null)
		{
			System.err.println("Cannot calculate hash for "+className);
			System.exit(-1);
		}
		
		OutputStream out = null;
		ObjectOutputStream oos = null;
		
		System.out.println("Save hash in "+hashFile);
	
		try
		{
			out = new FileOutputStream(hashFile);
			oos = new ObjectOutputStream(out);
			oos.writeObject(hash);
		}
		catch(Exception e)
		{
			System.err.println("Cannot persist hash in "+hashFile);
			System.exit(-1);
		}
		finally
		{
			if(oos != null)
			{ 
				try 
				{ 
					// Closing the object stream flushes the data; if that fails, the partial file
					// is deleted.
					oos.close(); 
				}
				catch(Exception e)
				{
					System.err.println("Cannot persist hash in "+hashFile);
					try { out.close(); } catch(Exception e2) {}
					hashFile.delete();
					System.exit(-1);
				}
			}
			if (out != null)
			{
				try 
				{ 
					out.close(); 
				}
				catch(Exception e) {}
			}
		}

		System.exit(0);
		
	}
}
