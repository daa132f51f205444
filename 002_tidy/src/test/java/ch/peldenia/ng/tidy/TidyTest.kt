/*
 * Runs Tidy from the stubs folder on a broken fragment and checks that it returns a whole document
 * with closed tags and no generator mark, and puts warnings but no configuration-file message in
 * error. A folder without the tidy program must throw IOException.
 */
package ch.peldenia.ng.tidy

import java.io.IOException
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TidyTest {
	@Test
	fun `tidy cleans a broken fragment with the config and returns Tidy's warnings`() {
		val tidied = Tidy("../stubs/tidy/").tidy("<p>one <b>bold\n<p>two")

		assertTrue(tidied.result.contains(Regex("<html>.*<p>one <b>bold</b></p>\\s*<p><b>two</b></p>.*</html>", RegexOption.DOT_MATCHES_ALL)), tidied.result)
		assertFalse(tidied.result.contains("generator"), tidied.result)
		assertTrue(tidied.error.contains("Warning"), tidied.error)
		assertFalse(tidied.error.contains("configuration file"), tidied.error)
	}

	@Test
	fun `a folder without tidy_exe throws IOException`() {
		val folder = Files.createTempDirectory("no-tidy").toString() + "/"
		assertThrows<IOException> { Tidy(folder).tidy("<p>x") }
	}
}
