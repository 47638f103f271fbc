/*
 * Drives HarmonyGLOBOBJ against a StandInServer on the loopback port. Each test queues replies per
 * command with s.reply, calls the client, then checks both the decoded results and the request
 * bytes read back through s.calls. Setup connects and opens a GLOBOBJ session, whose handle 5
 * comes from the scripted reply. Teardown disconnects and closes the server, so every test starts
 * with a live session. Downloads chain FT calls with GLOBOBJ_RemoveZip, and the tests pin down
 * when that removal is sent and when it is not.
 */
package com.brirolor.harmony_globobj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** Global objects, their listing and their zips, against the stand-in. */
class GlobObjJobsTest
{
   // one object: cacheOnlySelected, selected, canDelete, terminal, cacheSize, srcSize, mtime, name
   static final String OBJ = "bool:0 bool:1 bool:1 bool:1 i64:10 i64:2048 i64:1700000000 flag:1 str:\"logo.ps\"";
   // a path: nLevels, subPaths flag, then a flag and a string per level
   static final String PATH = "i32:2 flag:1 flag:1 str:\"PPML\" flag:1 str:\"Global\"";

   StandInServer s;
   HarmonyServerHandle h;
   /**
    * One client and one session object serve a whole test; openSession in setup fills the session,
    * and the later GLOBOBJ calls are given the session rather than the server handle.
    */
   final HarmonyGLOBOBJ g = new HarmonyGLOBOBJ();
   final HarmonySessionHandle session = new HarmonySessionHandle();

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      h = new HarmonyServerHandle();
      // Connects to the loopback address on the port StandInServer chose; this must return 0 or no
      // test can run.
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null));
      // The reply is queued before the call: status 0, a present flag, then the handle 5 that the
      // next assert reads back from session.secure_handle.
      s.reply("GLOBOBJ_openSession", "i32:0 flag:1 i32:5");
      assertEquals(0, g.openSession(h, session, null));
      assertEquals(5, session.secure_handle);
   }

   @AfterEach
   void close() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   static String text(byte[] b)
   {
      // Builds a String in the platform default charset from as many bytes as
      // EFRPCUtility.bytestrlen reports, so replies and out buffers compare as plain text.
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   static GlobObjPath path(String... levels)
   {
      // Each level's bytes go in without a terminator, and nLevels is the array length;
      // path("PPML", "Global") gives 2 levels, the same shape as the PATH reply.
      GlobObjPath p = new GlobObjPath();
      p.nLevels = levels.length;
      p.subPaths = new byte[levels.length][];
      for (int i = 0; i < levels.length; i++)
         p.subPaths[i] = levels[i].getBytes();
      return p;
   }

   /** FT replies for fetching a file of the given content in one block. */
   void scriptDownload(String content)
   {
      // Replies are queued in the order the client sends the commands: FT open with handle 9, a
      // length equal to the content (12 for "PK-zip-bytes"), one read returning it all, a second
      // read reporting 0 bytes with no data, the FT close, and last the zip removal.
      s.reply("FT_openSession", "i32:0 flag:1 i32:9");
      s.reply("FT_getFileLength", "i32:0 flag:1 i32:" + content.length());
      s.reply("FT_read", "i32:0 flag:1 i32:" + content.length() + " flag:1 xbytes:\"" + content + "\"");
      s.reply("FT_read", "i32:0 flag:1 i32:0 flag:0");
      s.reply("FT_closeSession", "i32:0");
      s.reply("GLOBOBJ_RemoveZip", "i32:0");
   }

   @Test
   void globalObjectsListedZippedFetchedAndRestored(@TempDir Path dir) throws Exception
   {
      // The reply holds one element, made of the OBJ fields, followed by the PATH, so list[0] gets
      // nElems 1 and a path of two levels.
      s.reply("GLOBOBJ_GetObjList", "i32:0 flag:1 i32:1 flag:1 " + OBJ + " " + PATH);
      GlobObjList[] list = new GlobObjList[1];
      assertEquals(0, g.GetObjList(session, path("PPML", "Global"), list, null));
      assertEquals(1, list[0].nElems);
      assertEquals("logo.ps", text(list[0].objs[0].name));
      assertEquals(2048, list[0].objs[0].srcSize);
      assertEquals(1700000000L, list[0].objs[0].mtime);
      assertTrue(list[0].objs[0].canDelete);
      assertFalse(list[0].objs[0].cacheOnlySelected);
      assertEquals("Global", text(list[0].path.subPaths[1]));
      // path() adds no terminator, yet each level goes out NUL-terminated, which is what this
      // contains check relies on.
      assertTrue(s.calls("GLOBOBJ_GetObjList").get(0).text().contains("PPML\0"));

      s.reply("GLOBOBJ_GetGlobObjSubPathTitles", "i32:0 flag:1 " + PATH);
      GlobObjPath[] titles = new GlobObjPath[1];
      assertEquals(0, g.GetGlobObjSubPathTitles(session, "PPML".getBytes(), titles, null));
      assertEquals(2, titles[0].nLevels);
      assertEquals("PPML", text(titles[0].subPaths[0]));

      // GetFile fetches /harmony_user/<zip> into the folder, then removes the zip on the server
      scriptDownload("PK-zip-bytes");
      assertEquals(0, g.GetFile(session, dir.toString().getBytes(), "objs.zip".getBytes(), null));
      assertEquals("PK-zip-bytes", Files.readString(dir.resolve("objs.zip")));
      assertTrue(s.calls("FT_getFileLength").get(0).text().contains("/harmony_user/objs.zip\0"));
      assertTrue(s.calls("GLOBOBJ_RemoveZip").get(0).text().contains("objs.zip\0"));

      // PutFile sends <folder>/<zip> to /harmony_user/<zip>
      Files.writeString(dir.resolve("up.zip"), "PK-upload");
      s.reply("FT_write", "i32:0");
      assertEquals(0, g.PutFile(session, dir.toString().getBytes(), "up.zip".getBytes(), null));
      // The single FT_write request carries both the file content and the server path, so each
      // part is checked in the same text.
      String write = s.calls("FT_write").get(0).text();
      assertTrue(write.contains("PK-upload") && write.contains("/harmony_user/up.zip\0"));

      // RestoreElement uploads the zip and unzips it on the server
      s.reply("GLOBOBJ_UnzipElement", "i32:0");
      assertEquals(0, g.RestoreElement(session, dir.toString().getBytes(), "up.zip".getBytes(), null));
      assertTrue(s.calls("GLOBOBJ_UnzipElement").get(0).text().contains("up.zip\0"));

      s.reply("GLOBOBJ_ZipElement", "i32:0 flag:1 str:\"arch1.zip\"");
      byte[][] zipName = new byte[1][];
      // The server chooses the archive name, and ZipElement hands it back through the one-slot
      // array.
      assertEquals(0, g.ZipElement(session, path("PPML"), zipName, null));
      assertEquals("arch1.zip", text(zipName[0]));
      assertEquals(0, g.UnzipElement(session, "arch1.zip".getBytes(), null));
      assertEquals(0, g.RemoveZip(session, "arch1.zip".getBytes(), null));

      s.reply("GLOBOBJ_DelSelectedElements", "i32:0");
      // Marks the listed object selected before the delete, and the request is then checked to
      // carry its name logo.ps.
      list[0].objs[0].selected = true;
      assertEquals(0, g.DelSelectedElements(session, list[0], null));
      assertTrue(s.calls("GLOBOBJ_DelSelectedElements").get(0).text().contains("logo.ps\0"));

      s.reply("GLOBOBJ_GetArchiveObjPath", "i32:0 flag:1 " + PATH);
      GlobObjPath[] objPath = new GlobObjPath[1];
      assertEquals(0, g.GetArchiveObjPath(session, "arch1.zip".getBytes(), objPath, null));
      assertEquals("Global", text(objPath[0].subPaths[1]));

      s.reply("GLOBOBJ_closeSession", "i32:0");
      assertEquals(0, g.closeSession(session, null));
   }

   @Test
   void archiveElementFetchesTheZipTheServerNamed(@TempDir Path dir) throws Exception
   {
      // The name arch1.zip from the ZipElement reply becomes both the fetched server file and the
      // local file name in dir, as the asserts check.
      s.reply("GLOBOBJ_ZipElement", "i32:0 flag:1 str:\"arch1.zip\"");
      scriptDownload("PK-archive");
      assertEquals(0, g.ArchiveElement(session, path("PPML", "Global"), dir.toString().getBytes(), null));
      assertEquals("PK-archive", Files.readString(dir.resolve("arch1.zip")));
      assertTrue(s.calls("GLOBOBJ_ZipElement").get(0).text().contains("Global\0"));
   }

   @Test
   void getFileRefusesAZipNameThatLeavesTheFolder(@TempDir Path dir) throws Exception
   {
      s.reply("FT_openSession", "i32:0 flag:1 i32:9");
      s.reply("FT_closeSession", "i32:0");
      // Only the FT open and close are scripted. The call returns -24, and the next asserts show
      // it sends neither a length request nor a RemoveZip, so a name containing ".." reaches
      // neither the download nor the removal.
      assertEquals(-24, g.GetFile(session, dir.resolve("out").toString().getBytes(), "../evil.zip".getBytes(), null));
      assertTrue(s.calls("FT_getFileLength").isEmpty());
      assertTrue(s.calls("GLOBOBJ_RemoveZip").isEmpty());
   }

   @Test
   void aFailedDownloadKeepsTheZipOnTheServer(@TempDir Path dir)
   {
      s.reply("FT_openSession", "i32:0 flag:1 i32:9");
      // A status of -5 with no value makes GetFile return that same status and skip the removal,
      // so the zip stays on the server.
      s.reply("FT_getFileLength", "i32:-5 flag:0");
      s.reply("FT_closeSession", "i32:0");
      assertEquals(-5, g.GetFile(session, dir.toString().getBytes(), "objs.zip".getBytes(), null));
      assertTrue(s.calls("GLOBOBJ_RemoveZip").isEmpty());
   }

   @Test
   void anOldServerGetsTheBridgesMinus100()
   {
      // This handle is never connected; only backwards is set, and the session points at it, so
      // both calls return -100 with no reply queued.
      HarmonyServerHandle old = new HarmonyServerHandle();
      old.backwards = true;
      HarmonySessionHandle oldSession = new HarmonySessionHandle();
      oldSession.server_handle = old;
      assertEquals(-100, g.openSession(old, oldSession, null));
      assertEquals(-100, g.GetFile(oldSession, "/tmp".getBytes(), "a.zip".getBytes(), null));
   }
}
