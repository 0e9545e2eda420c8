/*
 * Tests reflective calls made through JavaUtils and MethodInvoker against the nested Bean. One
 * test invokes methods by name with string arguments, which are converted to the parameter types.
 * Another passes object arguments and checks which overload is chosen, using a type-difference
 * weight. A third reaches properties through setter and getter names derived from field names
 * written in several spellings. A final test covers the plain string helpers for qualified names
 * and accessor names.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JavaUtilsTest {

    /**
     * Gives the tests two properties, a method with primitive parameters, an overload pair in
     * which Number is narrower than Object, and a static method.
     */
    public static class Bean {
        private String userName;
        private int age;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String describe(int n, boolean b) {
            return n + ":" + b;
        }

        public String pick(Object o) {
            return "object";
        }

        public String pick(Number n) {
            return "number";
        }

        public static String twice(String s) {
            return s + s;
        }
    }

    @Test
    public void invokeConvertsStringsToParameterTypes() throws Exception {
        // "5" becomes int 5 and "TRUE" becomes boolean true, so the upper-case spelling is
        // accepted for a boolean.
        assertEquals("5:true", JavaUtils.invokeMethod(new Bean(), "describe", new String[] { "5", "TRUE" }));
        try {
            JavaUtils.invokeMethod(new Bean(), "none", new String[0]);
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void invokeWithObjectsPicksClosestOverload() throws Exception {
        // Integer 5 fits both pick overloads and the Number one wins as the closer match. A String
        // fits only the Object one.
        assertEquals("number", JavaUtils.invokeMethod(new Bean(), "pick", new Object[] { 5 }));
        assertEquals("object", JavaUtils.invokeMethod(new Bean(), "pick", new Object[] { "s" }));
        // Passing the Class instead of an instance calls the static method.
        assertEquals("aa", JavaUtils.invokeMethod(Bean.class, "twice", new Object[] { "a" }));
        // Sets the weight of an Integer against a Number parameter at 2. A null for an int
        // parameter gets the largest possible weight, since null cannot be passed as a primitive.
        assertEquals(2, MethodInvoker.getTypeDifferenceWeight(new Class<?>[] { Number.class }, new Object[] { 5 }));
        assertEquals(Integer.MAX_VALUE, MethodInvoker.getTypeDifferenceWeight(new Class<?>[] { int.class }, new Object[] { null }));
        try {
            // A null target for an instance method is rejected with IllegalArgumentException.
            new MethodInvoker(Bean.class).invoke(null, "pick", new Object[] { 5 });
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // No pick overload takes two arguments, so no candidate is found.
            new MethodInvoker(Bean.class).invoke(new Bean(), "pick", new Object[] { 1, 2 });
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void settersAndGettersByFieldName() throws Exception {
        Bean bean = new Bean();
        JavaUtils.invokeSetMethod(bean, "user_name", "kim");
        JavaUtils.invokeSetMethod(bean, "AGE", "30");
        assertEquals("kim", JavaUtils.invokeGetMethod(bean, "user_name"));
        assertEquals(30, JavaUtils.getValue(bean, "age"));
        JavaUtils.setValue(bean, "userName", (Object) "lee");
        assertEquals("lee", bean.getUserName());

        // setValue and getValue pass over a missing property without throwing, and getValue gives
        // null.
        JavaUtils.setValue(bean, "missing", "x");
        assertNull(JavaUtils.getValue(bean, "missing"));
        // The trailing true silences the NoSuchMethodException that the same call without it
        // throws.
        JavaUtils.invokeSetMethod(bean, "missing", (Object) "x", true);
        try {
            JavaUtils.invokeSetMethod(bean, "missing", (Object) "x");
            fail();
        } catch (NoSuchMethodException expected) {
        }
        try {
            // "x" cannot be converted to the int parameter of setAge.
            JavaUtils.invokeSetMethod(bean, "age", (Object) "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void names() {
        assertEquals("a.b.C", JavaUtils.getQualifiedName("a.b", "C"));
        // An empty package gives the bare class name. A name without a dot gives an empty package.
        assertEquals("C", JavaUtils.getQualifiedName("", "C"));
        assertEquals("a.b", JavaUtils.getPackageName("a.b.C"));
        assertEquals("", JavaUtils.getPackageName("C"));
        assertEquals("C", JavaUtils.getClassName("a.b.C"));
        assertEquals("getUserName", JavaUtils.getGetMethod("userName"));
        assertEquals("setUserName", JavaUtils.getSetMethod("userName"));
        assertEquals("setusername", JavaUtils.getSetMethodCandidate("user_name"));
    }
}
