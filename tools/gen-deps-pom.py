#!/usr/bin/env python3
"""deps/pom.template.xml + deps/pins.txt -> deps/pom.xml: each pin (group:artifact:type:version, a version
the mirror serves where a POM asks for one it lacks) becomes a <dependencyManagement> entry."""
import os
ROOT = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
pins = []
for line in open(os.path.join(ROOT, "deps", "pins.txt")):
    line = line.strip()
    if line and not line.startswith("#"):
        g, a, t, v = line.split(":")
        pins.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                    f"<type>{t}</type></dependency>")
template = open(os.path.join(ROOT, "deps", "pom.template.xml")).read()
open(os.path.join(ROOT, "deps", "pom.xml"), "w").write(template.replace("<!--PINS-->", "\n      ".join(pins)))
