/*
 * Keeps a per-day error log on external storage and manages the files in two directories, error
 * and trade. logError appends a timestamped line, the load methods fill shared static lists with
 * each directory's file names, and deleteFiles and deleteExpired remove files and refresh those
 * lists. The day used for file names and for expiry is taken once, when the class loads, so a
 * process that runs past midnight keeps writing to the earlier day's file. currentFiles is the
 * list whose positions a caller's Boolean flags refer to in deleteFiles.
 */
package com.belriren;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ErrorLogUtil
{
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static String logFileName;
    public static String today;
    static ArrayList menuItems;
    static ArrayList errorFiles;
    static ArrayList tradeFiles;
    static ArrayList currentFiles;

    /**
     * Counts one-day steps from the first yyyy-MM-dd date up to the second by adding one to the
     * day-of-year field (constant 6) until it is no longer before. For example, an s ten days
     * earlier than s1 gives 10, and an equal or later s gives 0. A string that fails to parse
     * prints the trace and returns 0, since both parses happen before the loop.
     */
    private static int daysBetween(String s, String s1)
    {
        int i = 0;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        try
        {
            calendar.setTime(simpledateformat.parse(s));
            calendar1.setTime(simpledateformat.parse(s1));
            for(; calendar.before(calendar1); calendar.add(6, 1))
                i++;

        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
            return i;
        }
        return i;
    }

    /**
     * Reads the whole file as UTF-8, appending a newline after every line, so the result ends in
     * one even if the file did not. On an I/O error it returns whatever was read so far, which is
     * empty if the file could not be opened.
     */
    public static String readFile(File file)
    {
        StringBuilder stringbuilder;
        BufferedReader bufferedreader;
        stringbuilder = new StringBuilder();
        bufferedreader = null;
        // The lock is the File object itself, so it only excludes callers passing that same
        // instance, not other File objects for the same path.
        synchronized(file)
        {
            String s;
            try
            {
                bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                do
                {
                    s = bufferedreader.readLine();
                    if(s == null)
                        break;
                    stringbuilder.append((new StringBuilder(String.valueOf(s))).append("\n").toString());
                } while(true);
            }
            catch(IOException ioexception) { }
            finally
            {
                if(bufferedreader != null)
                {
                    try
                    {
                        bufferedreader.close();
                    }
                    catch(IOException ioexception2) { }
                }
            }
        }
        return stringbuilder.toString();
    }

    /**
     * Clears the shared list before adding its two entries, so repeated calls return the same two
     * items rather than a growing list.
     */
    public static ArrayList loadMenuItems()
    {
        menuItems.removeAll(menuItems);
        menuItems.add((new StringBuilder("1")).append(" error查询").toString());
        menuItems.add((new StringBuilder("2")).append(" trade查询").toString());
        return menuItems;
    }

    /**
     * The stack trace, if any, is appended straight after the message with no separator, and a
     * null message becomes the text null.
     */
    public static synchronized void logError(String s, Throwable throwable)
    {
        logFileName = (new StringBuilder("/")).append(today).append(".txt").toString();
        String s2;
        if(throwable == null)
        {
            s2 = "";
        } else
        {
            StringWriter stringwriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringwriter));
            s2 = stringwriter.toString();
        }
        s = (new StringBuilder(String.valueOf(s))).append(s2).toString();
        String s1 = logFileName;
        try
        {
            // Nothing is written unless external storage reports mounted. Any failure while
            // creating or writing is printed and swallowed, so callers never see an exception.
            if("mounted".equals(Environment.getExternalStorageState()))
            {
                File file = new File((new StringBuilder("/sdcard/zscf/error")).toString());
                File file1 = new File((new StringBuilder("/sdcard/zscf/error")).append(s1).toString());
                synchronized(file1)
                {
                    if(!file.exists())
                        file.mkdirs();
                    if(!file1.exists())
                        file1.createNewFile();
                    // Append mode, so each call adds one line prefixed with the time of day to the
                    // current day's file.
                    OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file1, true));
                    outputstreamwriter.write((new StringBuilder(String.valueOf(DateFormat.getTimeInstance().format(new Date())))).append(" : ").append(s).append("\n").toString());
                    outputstreamwriter.close();
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void setCurrentFiles(ArrayList arraylist)
    {
        currentFiles = arraylist;
    }

    public static void deleteFiles(ArrayList arraylist, String s)
    {
        int i = 0;
        // arraylist holds Boolean flags lined up with currentFiles: a true at index j deletes the
        // file named by currentFiles[j] inside directory s, so both lists must be in the same
        // order.
        for(int j = 0; j < arraylist.size(); j++)
            if(((Boolean)arraylist.get(j)).booleanValue())
            {
                String s1 = currentFiles.get(j).toString();
                Log.e("path", s1);
                File file = new File((new StringBuilder(String.valueOf(s))).append("/").append(s1).toString());
                synchronized(file)
                {
                    file.delete();
                    i++;
                }
            }

        // i also counts files that File.delete failed to remove. After any attempt the caller's
        // flag list is emptied in place, and a directory other than error or trade leaves
        // currentFiles unchanged.
        if(i > 0)
        {
            File afile[] = (new File(s)).listFiles();
            arraylist.removeAll(arraylist);
            if(s.equals((new StringBuilder("/sdcard/zscf/error")).toString()))
            {
                errorFiles.removeAll(errorFiles);
                for(int k = 0; k < afile.length; k++)
                    errorFiles.add(afile[k].getName());

                currentFiles = errorFiles;
            }
            if(s.equals((new StringBuilder("/sdcard/zscf/trade")).toString()))
            {
                tradeFiles.removeAll(tradeFiles);
                for(int l = 0; l < afile.length; l++)
                    tradeFiles.add(afile[l].getName());

                currentFiles = tradeFiles;
            }
        }
    }

    // Deletes log files dated more than nine days before today
    public static boolean deleteExpired(int i)
    {
        File file = null;
        boolean flag = false;
        // 1 selects the error directory and 2 the trade directory; any other value returns false.
        switch(i)
        {
            case 1:
                file = new File("/sdcard/zscf/error");
                break;

            case 2:
                file = new File("/sdcard/zscf/trade");
                break;
        }
        if(file != null)
        {
            File afile[] = file.listFiles();
            if(afile != null)
            {
                flag = false;
                for(int j = 0; j < afile.length; j++)
                {
                    String s = afile[j].getName();
                    String s1 = today;
                    // The last four characters (the .txt suffix logError writes) are cut before
                    // the name is read as a date. For example, a file ten days old gives 10 and is
                    // deleted, while one nine days old gives 9 and stays.
                    if(daysBetween(s.substring(0, s.length() - 4), s1) > 9)
                    {
                        afile[j].delete();
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Rebuilds the shared list from the directory's current names in listFiles order; if the
     * directory is absent the list is left empty.
     */
    public static void loadErrorFiles()
    {
        errorFiles.removeAll(errorFiles);
        File file = new File("/sdcard/zscf/error");
        if(file.exists())
        {
            File afile[] = file.listFiles();
            for(int i = 0; i < afile.length; i++)
            {
                errorFiles.add(afile[i].getName());
                Log.e("arralist2", afile[i].getName());
            }

        }
    }

    public static ArrayList getErrorFiles()
    {
        return errorFiles;
    }

    public static ArrayList getTradeFiles()
    {
        return tradeFiles;
    }

    public static ArrayList getCurrentFiles()
    {
        return currentFiles;
    }

    public static void loadTradeFiles()
    {
        tradeFiles.removeAll(tradeFiles);
        File file = new File("/sdcard/zscf/trade");
        if(file.exists())
        {
            File afile[] = file.listFiles();
            for(int i = 0; i < afile.length; i++)
            {
                tradeFiles.add(afile[i].getName());
                Log.e("arralist3", afile[i].getName());
            }

        }
    }

    /**
     * All four lists are created only here; later code only clears and refills them, except
     * currentFiles, which setCurrentFiles and deleteFiles replace.
     */
    static 
    {
        today = dateFormat.format(new Date());
        menuItems = new ArrayList();
        errorFiles = new ArrayList();
        tradeFiles = new ArrayList();
        currentFiles = new ArrayList();
    }
}
