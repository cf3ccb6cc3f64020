/*
 * A BaseDocker whose create() returns a new fp_2 on every call. Its companion computes the docker
 * name once, from cj_2.a.a, when the companion is first loaded.
 */
package app.quavomex

import com.bytedance.novel.proguard.cj_2
import com.bytedance.novel.proguard.fp_2
import app.docker.BaseDocker

class QuavomexDocker constructor() : BaseDocker() {

    override fun create(): fp_2 {
        return fp_2()
    }

    lateinit var delegate: QuavomexDelegate
        private set


    companion object {
        private val DOCKER_NAME =
            cj_2.a.a("QuavomexDocker")

        @JvmStatic
        fun getDockerName(): String = DOCKER_NAME
    }
}
