package toa.tasks;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import standin.Play;

class ScratchTest
{
	@Test
	void scratch() throws Exception
	{
		String json = Files.readString(Path.of(System.getProperty("scratch", "/tmp/scratch.json")));
		Play.run(json).forEach(l -> System.err.println("REC " + l));
	}
}
