/*
 * create ignores both of its arguments and returns a new DefaultRenderer on every call.
 */
package unnamed;

public final class RendererFactory implements RendererSource {
    @Override
    public final Renderer create(RenderContext context, RenderLocation renderLocation) {
        return new DefaultRenderer();
    }
}
