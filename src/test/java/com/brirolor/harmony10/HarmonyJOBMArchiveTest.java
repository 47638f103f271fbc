/*
 * Checks job archiving and unarchiving against scripted replies queued per call name, asserting on
 * both the values returned and the requests that went out. A server-side archive goes prepare,
 * then finalize. A client-side archive also opens a file transfer session and reads each listed
 * file into a new local dir, and it is not finalized after a failed download. Unarchiving first
 * reads the job's archive path and whether the job sits on the client, then takes either the
 * server unarchive or an upload from the local dir. Archive lists are read either from a local dir
 * tree or from one server reply.
 */
package com.brirolor.harmony10;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Archive and unarchive. */
class HarmonyJOBMArchiveTest extends JobmStandInBase
{
   /** prepareArchive's reply: result, archive file, notes 3..1, user, title, no files. */
   static final String PREPARED = "i32:0 pstr:\"ARC11\" pstr:\"n3\" pstr:\"n2\" pstr:\"n1\" pstr:\"ann\" pstr:\"Report\" flag:1 i32:0 flag:1 flag:1";
   /** The same with two files: local names a.ps and b.ps, server paths /srv/a and /srv/b. */
   static final String TWO_FILES = PREPARED.replace("flag:1 i32:0 flag:1 flag:1",
         "flag:1 i32:2 flag:1 pstr:\"a.ps\" pstr:\"b.ps\" flag:1 pstr:\"/srv/a\" pstr:\"/srv/b\"");

   /**
    * With the fifth argument false the archive stays on the server: only prepare and finalize are
    * scripted, and name[0] gets ARC11 from the prepare reply.
    */
   @Test
   void archivesOnTheServer()
   {
      s.reply("JOBM_prepareArchive", PREPARED);
      s.reply("JOBM_finalizeArchive", "i32:0");
      byte[][] name = new byte[1][];
      assertEquals(0, jobm.archiveJob(session, z("11"), true, false, false, "/arc".getBytes(), name, null));
      assertEquals("ARC11", str(name[0]));
      // The dir "/arc" goes out with a trailing separator added.
      assertTrue(sent("JOBM_prepareArchive", 0).contains("/arc/"));
      assertTrue(sent("JOBM_finalizeArchive", 0).contains("11\0"));

      // archiveJobEx finalizes only a full archive
      name = new byte[1][];
      assertEquals(0, jobm.archiveJobEx(session, z("11"), true, false, false, "/arc".getBytes(), name, false, null));
      assertEquals("ARC11", str(name[0]));
      // Still one finalize, the one from archiveJob: the Ex call with its flag false prepared the
      // archive but did not finalize it, and passing true on the next call brings the count to 2.
      assertEquals(1, s.calls("JOBM_finalizeArchive").size());
      assertEquals(0, jobm.archiveJobEx(session, z("11"), true, false, false, "/arc".getBytes(), name, true, null));
      assertEquals(2, s.calls("JOBM_finalizeArchive").size());
   }

   /** The server's file names come zero-terminated; each file lands under them in a new archive dir. */
   @Test
   void archivesToTheClient(@TempDir Path dir) throws Exception
   {
      // TWO_FILES lists a.ps and b.ps as local names and /srv/a and /srv/b as server paths; each
      // file gets a length of 5 and the five bytes of "hello".
      s.reply("JOBM_prepareArchive", TWO_FILES).reply("JOBM_finalizeArchive", "i32:0");
      s.reply("FT_openSession", "i32:0 flag:1 i32:9").reply("FT_closeSession", "i32:0");
      s.reply("FT_getFileLength", "i32:0 flag:1 i32:5");
      // per file: the data, the end of that read, the end of the file
      for (int i = 0; i < 2; i++)
         s.reply("FT_read", "i32:0 flag:1 i32:5 flag:1 xbytes:\"hello\"").reply("FT_read", "i32:0 flag:1 i32:0 flag:1")
               .reply("FT_read", "i32:0 flag:1 i32:0 flag:1");
      byte[][] name = new byte[1][];
      // With the fifth argument true the files are downloaded, and name[0] names the subdir of dir
      // that holds them.
      assertEquals(0, jobm.archiveJob(session, z("11"), true, false, true, dir.toString().getBytes(), name, null));
      Path arc = dir.resolve(str(name[0]));
      assertEquals("hello", Files.readString(arc.resolve("a.ps")));
      assertEquals("hello", Files.readString(arc.resolve("b.ps")));
      // Reads address the server path /srv/a, while the file on disk takes the local name a.ps.
      assertTrue(sent("FT_read", 0).contains("/srv/a"));
      assertEquals(1, s.calls("JOBM_finalizeArchive").size());
   }

   /** A failed download stays failed when a later one succeeds, and the archive is not finalized. */
   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void archiveToClientKeepsAFailedDownload(boolean ex, @TempDir Path dir)
   {
      s.reply("JOBM_prepareArchive", TWO_FILES).reply("JOBM_finalizeArchive", "i32:0");
      s.reply("FT_openSession", "i32:0 flag:1 i32:9").reply("FT_closeSession", "i32:0");
      // The first file's length request fails with -51 and the second succeeds, so both entry
      // points must still return -51 after the later success.
      s.reply("FT_getFileLength", "i32:-51 flag:0").reply("FT_getFileLength", "i32:0 flag:1 i32:5");
      s.reply("FT_read", "i32:0 flag:1 i32:5 flag:1 xbytes:\"hello\"").reply("FT_read", "i32:0 flag:1 i32:0 flag:1");
      byte[][] name = new byte[1][];
      byte[] path = dir.toString().getBytes();
      assertEquals(-51, ex ? jobm.archiveJobEx(session, z("11"), true, false, true, path, name, true, null)
            : jobm.archiveJob(session, z("11"), true, false, true, path, name, null));
      // No finalize after a failed download, even though archiveJobEx is given true for its
      // finalize flag.
      assertEquals(0, s.calls("JOBM_finalizeArchive").size());
   }

   @Test
   void unarchivesOnTheServer()
   {
      // The two attribute replies give the archive path /arc/ARC11 and the answer no to the
      // on-client question, which routes to JOBM_unarchiveJob.
      s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"/arc/ARC11\"");
      s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"no\"");
      s.reply("JOBM_unarchiveJob", "i32:0 flag:1 str:\"31\"");
      // The second unarchive reply sends a progress report of 50 and a delay of 300 before its
      // status; it answers the second unarchiveJob call.
      s.reply("JOBM_unarchiveJob", "progress:50 delay:300 i32:0 flag:1 str:\"33\"");
      byte[][] id = new byte[1][];
      assertEquals(0, jobm.unarchiveJob(session, z("11"), id, null));
      assertEquals("31", str(id[0]));
      // Request 1 is the second attribute read, the on-client question.
      assertTrue(sent("JOBM_getJobAttribute", 1).contains("is archived on client?"));

      // a progress report on the way does not cut the unarchive short
      id = new byte[1][];
      assertEquals(0, jobm.unarchiveJob(session, z("11"), id, null));
      assertEquals("33", str(id[0]));

      s.reply("JOBM_unarchiveFromPath", "i32:0 flag:1 str:\"32\"");
      id = new byte[1][];
      assertEquals(0, jobm.unarchiveFromPath(session, false, "/arc/ARC11".getBytes(), id, null));
      assertEquals("32", str(id[0]));
      // As with the prepare request, a trailing separator is added to the archive dir.
      assertTrue(sent("JOBM_unarchiveFromPath", 0).contains("/arc/ARC11/"));
   }

   /** The result of the unarchive on the server comes back, not only that it was started. */
   @Test
   void unarchiveOnTheServerReportsItsFailure()
   {
      s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"/arc/ARC11\"");
      s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"no\"");
      // A failing status with flag 0 carries no new id.
      s.reply("JOBM_unarchiveJob", "i32:-51 flag:0");
      assertEquals(-51, jobm.unarchiveJob(session, z("11"), new byte[1][], null));
   }

   /**
    * A job archived on the client is unarchived from the dir its "archive path" attribute names,
    * and that dir is then deleted.
    */
   @Test
   void unarchivesFromAndDeletesTheClientArchive(@TempDir Path dir) throws Exception
   {
      // A local archive dir holding one 00000000.004 file; its path is what the archive path
      // attribute returns.
      Path arc = Files.createDirectories(dir.resolve("EFI8abcd"));
      Files.writeString(arc.resolve("00000000.004"), "Memo\n");
      // Each pair answers the archive path, then yes to the on-client question; both unarchiveJob
      // and deleteLocalArchiveDir read attributes.
      for (int i = 0; i < 2; i++)
         s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"" + arc + "\"").reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"yes\"");
      // The upload needs a transfer session, the server temp dir /tmp/ft1/, a write per file,
      // removal of that dir and unarchiveFromPath.
      s.reply("FT_openSession", "i32:0 flag:1 i32:9").reply("FT_mktmpdir", "i32:0 pstr:\"/tmp/ft1/\"");
      s.reply("FT_write", "i32:0").reply("FT_rmrfdir", "i32:0").reply("FT_closeSession", "i32:0");
      s.reply("JOBM_unarchiveFromPath", "i32:0 flag:1 str:\"35\"");
      byte[][] id = new byte[1][];
      assertEquals(0, jobm.unarchiveJob(session, z("11"), id, null));
      assertEquals("35", str(id[0]));
      assertTrue(sent("FT_write", 0).contains("/tmp/ft1/00000000.004"));

      assertEquals(0, jobm.trpc_blocking_JOBM_deleteLocalArchiveDir(session, z("11"), null));
      // Request 2, the first attribute read by deleteLocalArchiveDir, asks for the archive path,
      // and the dir it names is then gone from disk.
      assertTrue(sent("JOBM_getJobAttribute", 2).contains("archive path"));
      assertFalse(Files.exists(arc));
   }

   @Test
   void listsArchives(@TempDir Path dir) throws Exception
   {
      Path arc = Files.createDirectories(dir.resolve("EFI8abcd"));
      Files.writeString(arc.resolve("00000000.004"), "Quarterly report\nmore\n");
      // not-an-archive is left out of the list, so n is 1.
      Files.createDirectories(dir.resolve("not-an-archive"));
      byte[][][] titles = new byte[1][][], paths = new byte[1][][];
      long[][] times = new long[1][];
      int[] n = {0};
      assertEquals(0, jobm.getLocalArchiveList(server, dir.toString().getBytes(), titles, times, paths, n, null));
      assertEquals(1, n[0]);
      // The title is the first line of 00000000.004, without its newline or the lines after it.
      assertEquals("Quarterly report", new String(titles[0][0]));
      // Compared through File.getPath so that a trailing separator in the returned path does not
      // matter.
      assertEquals(arc.toString(), new File(new String(paths[0][0])).getPath());
      // Times are in seconds: the file's lastModified milliseconds divided by 1000, with the
      // fraction dropped.
      assertEquals(arc.resolve("00000000.004").toFile().lastModified() / 1000, times[0][0]);
      assertEquals(-51, jobm.getLocalArchiveList(server, dir.resolve("missing").toString().getBytes(), titles, times, paths, n, null));

      // After the count of 2 come three parallel blocks, paths, then u64 times, then titles, with
      // each entry behind its own flag; entry 1 is /arc/B, 1700000100, Flyer.
      s.reply("JOBM_getRemoteArchiveList", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"/arc/A\" flag:1 str:\"/arc/B\" flag:1 u64:1700000000 u64:1700000100 flag:1 flag:1 str:\"Memo\" flag:1 str:\"Flyer\"");
      assertEquals(0, jobm.getRemoteArchiveList(session, z("/arc"), titles, times, paths, n, null));
      assertEquals(2, n[0]);
      assertEquals("/arc/B", str(paths[0][1]));
      assertEquals(1700000100L, times[0][1]);
      assertEquals("Flyer", str(titles[0][1]));
   }
}
