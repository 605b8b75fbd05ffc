/*
 * Keeps a marker file named push.pid in the app's private files directory, which callers can
 * create, delete or test for. The path is resolved once in the constructor; with a null Context it
 * stays null, so every method does nothing or reports false.
 */
package com.igexin.sdk.a;

import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import java.io.File;
import java.io.IOException;

public class PidFile
{
  private String pidPath;

  public PidFile(Context context)
  {
    if (context != null)
    {
      this.pidPath = new File(context.getFilesDir(), "push.pid").getPath();
    }
    Hack.class.getClass();
  }

  public void createPidFile()
  {
    if ((!isPidFileExists()) && (this.pidPath != null))
    {
      File file = new File(this.pidPath);
      try
      {
        // A failed create is swallowed, so callers only learn the outcome through isPidFileExists.
        file.createNewFile();
      }
      catch (IOException e)
      {
      }
    }
  }

  public void deletePidFile()
  {
    if ((isPidFileExists()) && (this.pidPath != null))
    {
      new File(this.pidPath).delete();
    }
  }

  public boolean isPidFileExists()
  {
    boolean bool = false;
    if (this.pidPath != null)
      bool = new File(this.pidPath).exists();
    return bool;
  }
}
