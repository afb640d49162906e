/*
 * Builds small kits on l whose i, a, b and d come from Base, then checks their order under the @e
 * annotations and what f does when they are hosted. Base records each name that reaches a. i can
 * be made to return false or to throw a chosen exception. Kits are named by their simple class
 * name, so reports read "Core".
 */
package c.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import c.a.a.a.p.c.e;
import c.a.a.a.p.c.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Kits as their host would use them: sorted by their dependencies, then initialised through k on
 * the host's executor.
 */
@RunWith(RobolectricTestRunner.class)
public class KitTest {

    static class Base extends l<String> {
        final List<String> ran = new ArrayList<>();
        Boolean shouldRun = true;
        RuntimeException failure;

        @Override
        public boolean i() {
            // A set failure is thrown from i, before a gets the chance to record anything.
            if (failure != null) throw failure;
            return shouldRun;
        }

        @Override
        public String a() {
            ran.add(b());
            return b() + " ready";
        }

        @Override
        public String b() {
            return getClass().getSimpleName();
        }

        @Override
        public String d() {
            return "1.0";
        }
    }

    static class Core extends Base {
    }

    static class Other extends Base {
    }

    @e({Core.class})
    static class Answers extends Base {
    }

    @e({Other.class})
    static class Beta extends Base {
    }

    /**
     * The executor is Runnable::run, so anything handed to it runs at once on the test thread, and
     * the assertions after f() see its effects.
     */
    private static <T extends Base> T host(T kit) {
        f fabric = new f();
        fabric.executor = Runnable::run;
        kit.a(RuntimeEnvironment.getApplication(), fabric, null, null);
        return kit;
    }

    @Test
    public void aKitSortsAfterWhatItDependsOnAndAnnotatedAfterPlain() {
        Core core = new Core();
        Answers answers = new Answers();
        Beta beta = new Beta();
        // Answers and Beta each name another kit in @e. The test expects 1 against any plain kit,
        // whether named or not, -1 the other way round, and 0 between two annotated or two plain
        // kits.
        assertEquals(1, answers.compareTo(core));
        assertEquals(-1, core.compareTo(answers));
        assertEquals(1, beta.compareTo(core));
        assertEquals(-1, core.compareTo(beta));
        assertEquals(0, answers.compareTo(beta));
        assertEquals(0, core.compareTo(new Other()));

        List<Base> kits = new ArrayList<>(Arrays.asList(answers, core));
        // Sorting therefore puts Core ahead of Answers.
        Collections.sort(kits);
        assertEquals(Arrays.asList(core, answers), kits);
    }

    @Test
    public void initialisationRunsOnTheHostsExecutorUnlessTheKitSaysNo() {
        Core core = host(new Core());
        core.f();
        assertEquals(Arrays.asList("Core"), core.ran);
        assertEquals("Core ready", core.initializationTask.result);
        // The context is expected to be a g whose componentPath joins ".Fabric" and the kit name.
        assertEquals(".Fabric/Core", ((g) core.context).componentPath);

        Core refused = host(new Core());
        // With i returning false, a is skipped and c() on the task reads true.
        refused.shouldRun = false;
        refused.f();
        assertTrue(refused.ran.isEmpty());
        assertTrue(refused.initializationTask.c());

        Core broken = host(new Core());
        // An ordinary exception from i does not reach the caller: f returns, a is skipped and c()
        // reads true.
        broken.failure = new IllegalStateException("bad settings");
        broken.f();
        assertTrue(broken.ran.isEmpty());
        assertTrue(broken.initializationTask.c());
    }

    @Test
    public void anUnmetDependencyIsThrownOn() {
        Core kit = host(new Core());
        // Unlike the failure above, an n thrown from i propagates out of f, and a still never
        // runs.
        kit.failure = new n("Core needs Other");
        try {
            kit.f();
            fail();
        } catch (n expected) {
            assertEquals("Core needs Other", expected.getMessage());
        }
        assertTrue(kit.initializationTask.c());
        assertTrue(kit.ran.isEmpty());
    }

    @Test
    public void eachStepsTraceIsNamedAfterTheKitAndTheStep() {
        Core kit = host(new Core());
        assertEquals("Core.onPreExecute", kit.initializationTask.a("onPreExecute").name);
        assertEquals("KitInitialization", kit.initializationTask.a("doInBackground").tag);
        // After b(true), calling the task's a with a single null returns null and never reaches
        // Core's a.
        kit.initializationTask.b(true);
        assertNull(kit.initializationTask.a(new Void[]{null}));
        assertFalse(kit.ran.contains("Core"));
    }
}
