// Stand-in for the image-loading library's target (stubs/, see README): where a loaded image goes.
package c.a.a.f.a;

public interface h<R> {

    void a(R resource);
}
